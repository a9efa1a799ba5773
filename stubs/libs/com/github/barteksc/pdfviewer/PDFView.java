// Stand-in for AndroidPdfViewer 2.x's PDFView (com.github.barteksc:android-pdf-viewer, served by no
// Maven registry). Only the members the app calls. It renders nothing: it reads the document's page
// count from the file itself (its /Type /Page objects, inside compressed object streams too, else the
// largest /Count), reports it to the load listener, then shows one page at a time, starting at the
// default page (from 0) and moving one page per swipe (up or left: next; down or right: previous),
// telling the page change listener and the scroll handle. A file that cannot be read, or holds no
// pages, goes to the page error listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends RelativeLayout {

    private static final Pattern STREAM_START = Pattern.compile("(?<!end)stream\r?\n");
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGE_COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector swipes;
    private Configurator configurator;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return pageCount > 0;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (pageCount == 0) {
                    return false;
                }
                float velocity = Math.abs(velocityY) >= Math.abs(velocityX) ? velocityY : velocityX;
                ScrollHandle scrollHandle = configurator.scrollHandle;
                if (scrollHandle != null) {
                    if (!scrollHandle.shown()) {
                        scrollHandle.show();
                    }
                    scrollHandle.hideDelayed();
                }
                showPage(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipes.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (configurator != null && configurator.scrollHandle != null) {
            if (configurator.scrollHandle.shown()) {
                configurator.scrollHandle.hide();
            }
            configurator.scrollHandle.destroyLayout();
        }
        super.onDetachedFromWindow();
    }

    private void showPage(int page) {
        int shown = Math.max(0, Math.min(page, pageCount - 1));
        if (shown == currentPage) {
            return;
        }
        currentPage = shown;
        if (configurator.scrollHandle != null) {
            configurator.scrollHandle.setPageNum(currentPage + 1);
            configurator.scrollHandle.setScroll(pageCount == 1 ? 0f : (float) currentPage / (pageCount - 1));
        }
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    /** The file's text with every Flate-compressed stream (object streams among them) inflated. */
    private static String readText(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String raw = new String(bytes, StandardCharsets.ISO_8859_1);
        StringBuilder text = new StringBuilder(raw);
        Matcher streams = STREAM_START.matcher(raw);
        byte[] buffer = new byte[8192];
        while (streams.find()) {
            int end = raw.indexOf("endstream", streams.end());
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(bytes, streams.end(), end - streams.end());
            ByteArrayOutputStream inflated = new ByteArrayOutputStream();
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buffer);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        break;
                    }
                    inflated.write(buffer, 0, n);
                }
                text.append(new String(inflated.toByteArray(), StandardCharsets.ISO_8859_1));
            } catch (DataFormatException notFlate) {
                // a stream with another filter holds no page objects we can read
            } finally {
                inflater.end();
            }
        }
        return text.toString();
    }

    private static int countPages(File file) throws IOException {
        String text = readText(file);
        int pages = 0;
        Matcher pageObjects = PAGE_OBJECT.matcher(text);
        while (pageObjects.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher counts = PAGE_COUNT.matcher(text);
            while (counts.find()) {
                pages = Math.max(pages, Integer.parseInt(counts.group(1)));
            }
        }
        if (pages == 0) {
            throw new IOException("No pages found in " + file);
        }
        return pages;
    }

    /** The options of one load, set by chaining and applied by load(). */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageErrorListener onPageErrorListener;
        private ScrollHandle scrollHandle;
        private boolean annotationRendering;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * The flag is stored but nothing reads it, since this stub draws no pages; in the library
         * it makes Pdfium render each page's annotations too.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /**
         * Stored but never used, as one page is shown at a time with no gap; the library puts this
         * much spacing, in dp, between the pages it lays out.
         */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        /** Reads the page count now and reports the load and the first page through the main Looper. */
        public void load() {
            handler.removeCallbacksAndMessages(null);
            configurator = this;
            pageCount = 0;
            currentPage = -1;
            final int pages;
            try {
                // Unlike the library, which opens the document on a background task, the page
                // count is read here on the calling thread; only the listener calls are posted to
                // the main Looper.
                pages = countPages(file);
            } catch (final IOException | RuntimeException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPageErrorListener != null) {
                            onPageErrorListener.onPageError(defaultPage, e);
                        }
                    }
                });
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pageCount = pages;
                    if (scrollHandle != null && scrollHandle.shouldCreateNavigation()) {
                        scrollHandle.setupLayout(PDFView.this);
                    }
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pages);
                    }
                    showPage(defaultPage);
                }
            });
        }
    }
}
