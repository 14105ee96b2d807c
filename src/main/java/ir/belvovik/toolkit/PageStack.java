package ir.belvovik.toolkit;

import unnamed.ItemList;
import unnamed.ObjectRegistry;
import unnamed.Widget;

/**
 * The application's page stack: the page on top is shown, back pops it.
 */
public class PageStack extends ItemList {

	public void push(Widget page) {
		showNext(page);
	}

	public void pushPage(Widget page) {
		showNext(page);
	}

	public void show(Widget page) {
		showNext(page);
	}

	public void showPage(Widget page) {
		showNext(page);
	}

	/** pages already shown */
	public int getDepth() {
		return getItemCount();
	}

	public int getPageCount() {
		return getItemCount();
	}

	public Widget getPageAt(int index) {
		return getItem(index);
	}

	/** closes the pages above the given one */
	public void setCurrentPage(Widget page) {
		int count = getItemCount();
		for (int i = count - 1; i > 0 && getItem(i) != page; i--) {
			goPrevious();
		}
	}

	/** 1 = right to left, 0 = left to right */
	public int getDirection() {
		return getMirrorMode();
	}

	public ObjectRegistry getStyles() {
		return ObjectRegistry.getInstance();
	}

	/** a sideways drag goes back through the page on top (NavigableScreen.isBackEnabled), so the stack does not swipe too */
	public void onResize(int kind, int x, int y, int direction) {
	}
}
