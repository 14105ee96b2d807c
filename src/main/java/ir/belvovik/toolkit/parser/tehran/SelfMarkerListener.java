/*
 * Handles a selected map marker. The self marker centres the map canvas on its position and opens
 * the self menu popup in the middle of the canvas, unless the popup already reports focusable. Any
 * other marker's value is run as an action string through Midlet.processAction.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.Midlet;

import unnamed.SelectListener;
import unnamed.DataRecord;
import unnamed.Event;

class SelfMarkerListener implements SelectListener {

    private final TehranParser parser;

    SelfMarkerListener(TehranParser parser) {
	this.parser = parser;
    }

    public void onEvent(Event event) {
	if (event.getData() != null) {
	    DataRecord marker = (DataRecord) event.getData();
	    if (marker.getValue() != null) {
		if ("SELF_MARKER".equals(marker.getValue())) {
		    if (!TehranParser.getPopup(parser).isFocusable2()) {
			TehranParser.getMapCanvas(parser).setPosition(marker.getLatitude(), marker.getLongitude());
			// Shifting right by one halves each size, so a 240 by 320 canvas puts the popup at
			// 120, 160.
			TehranParser.getPopup(parser).showAt(TehranParser.getMapCanvas(parser).getWidth() >> 1, TehranParser.getMapCanvas(parser).getHeight2() >> 1, "{c:language}-mapmenu-self.htm");
		    }
		} else if (marker.getValue() != null)
		    Midlet.instance.processAction(marker.getValue().toString());
	    }
	}
    }
}
