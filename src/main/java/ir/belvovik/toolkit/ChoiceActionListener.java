/*
 * Handles a pick in a two-choice popup. It compares the event data with two stored user-data
 * values, runs the matching action through the Midlet, and then hides the popup whichever item was
 * chosen.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.PopupWindow;
import unnamed.SelectListener;

class ChoiceActionListener implements SelectListener {
	private final String firstUserData;
	private final String firstAction;
	private final String secondUserData;
	private final String secondAction;
	private final Midlet parent;
	
	ChoiceActionListener(Midlet parent,
			String firstUserData, String firstAction, 
			String secondUserData, String secondAction) {
		this.parent = parent;
		this.firstUserData = firstUserData;
		this.firstAction = firstAction;
		this.secondUserData = secondUserData;
		this.secondAction = secondAction;
	}

	public void onEvent(Event event) {
		// The first match wins. A null action makes that choice only close the popup, and
		// event.getData() must be non-null.
		if (event.getData().equals(firstUserData) && firstAction != null) {
			parent.processAction(firstAction);
		}
		else if (event.getData().equals(secondUserData) && secondAction != null) {
			parent.processAction(secondAction);
		}
		// hide the popup
		((PopupWindow)event.getSource()).hide();
	}
}
