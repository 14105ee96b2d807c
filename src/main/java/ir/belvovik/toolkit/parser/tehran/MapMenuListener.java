/*
 * Opens the map menu popup when the select event's data array holds 2 in its first element,
 * placing it at the x and y held in elements 1 and 2.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.SelectListener;
import unnamed.Event;

class MapMenuListener implements SelectListener {

    private final TehranParser parser;

    MapMenuListener(TehranParser parser) {
	this.parser = parser;
    }

    public void onEvent(Event event) {
	Object[] data = (Object[]) event.getData();
	if ((((Integer) data[0]).intValue()) == 2) {
	    TehranParser.getPopup(parser).showAt(((Integer) data[1]).intValue(), ((Integer) data[2]).intValue(), "{c:language}-mapmenu.htm");
	}
    }
}
