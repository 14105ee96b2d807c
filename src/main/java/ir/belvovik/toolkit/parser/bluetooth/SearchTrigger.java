package ir.belvovik.toolkit.parser.bluetooth;

import unnamed.Event;
import unnamed.SelectListener;

class SearchTrigger implements SelectListener {

	private final BluetoothSender sender;

	SearchTrigger(BluetoothSender BluetoothSender) {
		this.sender = BluetoothSender;
	}

	public void onEvent(Event event) {
		BluetoothSender.requestSearch(sender);
	}

}
