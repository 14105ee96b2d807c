/*
 * Moves the map screen held by the zoom controls one slide forward, passing its selector's current
 * index plus one to TehranMapScreen.jumpTo.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.SelectListener;
import unnamed.Event;

class NextSlideListener implements SelectListener {

    private final ZoomControls controls;
    private final TehranMapScreen screen;

    NextSlideListener(ZoomControls controls, TehranMapScreen screen) {
	this.controls = controls;
	this.screen = screen;
    }

    public void onEvent(Event event) {
	TehranMapScreen.jumpTo(this.controls.mapLayer, this.controls.mapLayer.slideIndex.getIndex() + 1);
    }
}
