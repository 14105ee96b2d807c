/*
 * When the watched item reports "Focused" and is effectively focused, applies the first layout
 * name with the given navigable screen as the Midlet's layout. It does nothing when no screen
 * layout was given, and layoutNames needs at least one entry.
 */
package ir.belvovik.toolkit;

import unnamed.Listener;

class FocusLayoutListener implements Listener {
	private final NavigableScreen layout;
	private final String[] layoutNames;
	private final LocalizedItem screen;
	
	FocusLayoutListener(LocalizedItem screen,
			NavigableScreen layout, String[] layoutNames) {
		this.screen = screen;
		this.layout = layout;
		this.layoutNames = layoutNames;
	}

	public void onStateChanged(Object object, String event) {
		if ("Focused".equals(event) && screen.isEffectivelyFocused() && layout != null) {
			Midlet.instance.setLayout(layoutNames[0], layout);
		}
	}

}
