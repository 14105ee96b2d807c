/*
 * Passes each canvas size change to the midlet's page view before the inherited handling runs, but
 * only while the canvas is shown and a page view exists.
 */
package ir.belvovik.toolkit;

import unnamed.MainCanvas;

/**
 * Keeps the page view sized to the canvas
 */
class ResizableCanvas extends MainCanvas {

    private final Midlet midlet;


    ResizableCanvas(Midlet midlet) {
        this.midlet = midlet;
    }

    public void sizeChanged(int newWidth, int newHeight) {
        if (isShown() && Midlet.getPageView(midlet) != null) {
            Midlet.getPageView(midlet).setBoundsRect(0, 0, newWidth, newHeight);
        }
        super.sizeChanged(newWidth, newHeight);
    }

}
