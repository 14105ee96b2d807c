/*
 * Moves the navigator's point list back one entry on every select event; the event itself is
 * ignored.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.SelectListener;

class PreviousPointListener implements SelectListener {
	private final PointNavigator screen;

	PreviousPointListener(PointNavigator screen) {
		this.screen = screen;
	}

	public void onEvent(Event event) {
		screen.getPointList().goPrevious();
	}
}
