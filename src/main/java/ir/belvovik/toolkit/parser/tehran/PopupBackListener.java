/*
 * Forwards any select event to its LocationPopup, which restores itself.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.SelectListener;

class PopupBackListener implements SelectListener {
	private final LocationPopup owner;

	PopupBackListener(LocationPopup owner) {
		this.owner = owner;
	}

	public void onEvent(Event event) {
		owner.restore();
	}
}
