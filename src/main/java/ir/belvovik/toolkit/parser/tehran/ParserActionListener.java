package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.SelectListener;

class ParserActionListener implements SelectListener {
	private final LocationPopup owner;

	ParserActionListener(LocationPopup owner) {
		this.owner = owner;
	}

	public void onEvent(Event event) {
		owner.restore();
	}
}
