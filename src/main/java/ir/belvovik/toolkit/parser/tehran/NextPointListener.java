/*
 * Select listener that moves the given PointNavigator's swipe list to the next point on each
 * event.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.SelectListener;

class NextPointListener implements SelectListener {
	private final PointNavigator navigator;
	NextPointListener(PointNavigator pointNavigator) {
		navigator = pointNavigator;
	}
	public void onEvent(Event e) {
		navigator.getPointList().goNext();
	}
}
