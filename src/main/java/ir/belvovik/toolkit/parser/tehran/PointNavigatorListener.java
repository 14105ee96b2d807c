package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.SelectListener;

class PointNavigatorListener implements SelectListener {
	private final PointNavigator navigator;
	PointNavigatorListener(PointNavigator pointNavigator) {
		navigator = pointNavigator;
	}
	public void onEvent(Event e) {
		navigator.getPointList().goNext();
	}
}
