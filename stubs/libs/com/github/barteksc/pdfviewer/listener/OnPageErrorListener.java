// Stand-in for AndroidPdfViewer 2.x's OnPageErrorListener (served by no Maven registry): told the page
// PDFView could not show and why.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
