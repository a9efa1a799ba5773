// Stand-in for AndroidPdfViewer 2.x's OnPageChangeListener (served by no Maven registry): told the
// shown page (from 0) and the page count whenever PDFView shows another page.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
