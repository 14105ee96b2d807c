package ir.belvovik.toolkit.parser.tehran;

import unnamed.Event;
import unnamed.SelectListener;

class NavigationListener implements SelectListener {
	private final PointNavigator screen;

	NavigationListener(PointNavigator screen) {
		this.screen = screen;
	}

	public void onEvent(Event event) {
		screen.getPointList().goPrevious();
	}
}
