/*
 * Turns the tizer's current item into a map marker. Only items with both coordinates nonzero are
 * used, which leaves out the key hint entry TizerPanel adds at 0, 0. The message action lists the
 * name, then the description and image URL when present, one per line, encoded by Midlet. The
 * screen's single pendingMarker is created on first use and moved to the item on later events,
 * then passed to the parser's addMarker.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.Midlet;

import unnamed.SelectListener;
import unnamed.DataRecord;
import unnamed.Event;

class TizerMarkerListener implements SelectListener {

    private final TehranMapScreen screen;

    TizerMarkerListener(TehranMapScreen screen) {
	this.screen = screen;
    }

    public void onEvent(Event event) {
	MapPoint item = screen.tizerPanel.getCurrentItem();
	if (item != null && item.getLatitude() != 0 && item.getLongitude() != 0) {
	    // marker that shows the item's details
	    StringBuffer msg = new StringBuffer();
	    msg.append(item.getName()).append('\n');
	    if (item.getDescription() != null)
		msg.append(item.getDescription()).append('\n');
	    if (item.getImageUrl() != null)
		msg.append(item.getImageUrl()).append('\n');
	    String action = "c:message2:" + Midlet.instance.encodeString(msg.toString()) + ":{c:bundle:ok}";
	    if (screen.pendingMarker == null)
		screen.pendingMarker = new DataRecord(-2342, item.getLatitude(), item.getLongitude(), "marker1", "marker2", action);
	    else {
		screen.pendingMarker.setLatitude(item.getLatitude());
		screen.pendingMarker.setLongitude(item.getLongitude());
		screen.pendingMarker.setValue(action);
	    }
	    TehranParser.getInstance().addMarker(screen.pendingMarker);

	}
    }
}
