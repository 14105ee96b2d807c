/*
 * On each select event, passes the owner screen's current entries and this listener's fixed index
 * to the TehranParser singleton's setMarkers; the event itself is not read.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.SelectListener;
import unnamed.Event;

class ItemSelectListener implements SelectListener {

    private final int index;
    private final PersianSearchScreen owner;

    ItemSelectListener(PersianSearchScreen owner, int index) {
	this.owner = owner;
	this.index = index;
    }

    public void onEvent(Event event) {
	TehranParser.getInstance().setMarkers(PersianSearchScreen.getEntries(owner), index);
    }
}
