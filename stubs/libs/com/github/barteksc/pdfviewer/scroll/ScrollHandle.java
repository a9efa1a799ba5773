// Stand-in for AndroidPdfViewer 2.x's ScrollHandle (served by no Maven registry): the page indicator
// PDFView drives. PDFView lays it out once loaded (if shouldCreateNavigation), calls setPageNum and
// setScroll on every page shown, show and hideDelayed while swiping, hide and destroyLayout when it
// leaves the window.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setScroll(float position);

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);

    boolean shown();

    void show();

    void hide();

    void hideDelayed();

    boolean shouldCreateNavigation();
}
