// Stand-in for AndroidPdfViewer 2.x's OnLoadCompleteListener (com.github.barteksc:android-pdf-viewer,
// served by no Maven registry): told the page count once PDFView has read the document.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
