/*
 * Moves the given map screen to the slide after the selector's current index through
 * TehranMapScreen.jumpTo, which also brings up the zoom bar.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.SelectListener;
import unnamed.ItemSelector;
import unnamed.Event;

class NextStepListener implements SelectListener {

    private final TehranMapScreen screen;
    private final ItemSelector slideIndex;

    NextStepListener(TehranMapScreen screen, ItemSelector slideIndex) {
	this.screen = screen;
	this.slideIndex = slideIndex;
    }

    public void onEvent(Event event) {
	TehranMapScreen.jumpTo(screen, slideIndex.getIndex() + 1);
    }
}
