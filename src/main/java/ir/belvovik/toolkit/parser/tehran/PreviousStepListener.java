/*
 * Select listener that calls TehranMapScreen.jumpTo with the level one below the selector's
 * current index, e.g. from 3 to 2; at index 0 it passes -1.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.ItemSelector;
import unnamed.SelectListener;

class PreviousStepListener implements SelectListener {
	private final ItemSelector zoomLevels;
	private final TehranMapScreen mapLayer;
	PreviousStepListener(TehranMapScreen content, ItemSelector zoomables) {
		mapLayer = content;
		zoomLevels = zoomables;
	}
	public void onEvent(Event e) {
		TehranMapScreen.jumpTo(mapLayer, zoomLevels.getIndex()-1);
	}
}
