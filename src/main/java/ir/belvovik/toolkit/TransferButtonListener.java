package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

/** The send button of a TransferScreen: opens its transfer menu. */
class TransferButtonListener implements SelectListener {
	private final TransferScreen form;

	TransferButtonListener(TransferScreen form) {
		this.form = form;
	}

	/**
	 * Any select event opens the menu. The event itself is not inspected.
	 */
	public void onEvent(Event e) {
		this.form.openTransferMenu();
	}
}
