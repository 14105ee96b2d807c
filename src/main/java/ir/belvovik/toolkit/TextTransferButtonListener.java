/*
 * Opens the form's transfer menu on every selection and ignores the event's details.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class TextTransferButtonListener implements SelectListener {
	private final TextPageScreen form;
	
	TextTransferButtonListener(TextPageScreen form) {
		this.form = form;
	}

	public void onEvent(Event e) {
		this.form.openTransferMenu();
	}
	
}
