package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class ReloadListener implements SelectListener {
	private final TextPageScreen form;
	
	ReloadListener(TextPageScreen form) {
		this.form = form;
	}

	public void onEvent(Event e) {
		this.form.openTransferMenu();
	}
	
}
