/*
 * Starts a search on its sender for every select event, whatever the event holds.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import unnamed.Event;
import unnamed.SelectListener;

class SearchTrigger implements SelectListener {

	private final BluetoothSender sender;

	SearchTrigger(BluetoothSender sender) {
		this.sender = sender;
	}

	public void onEvent(Event event) {
		BluetoothSender.requestSearch(sender);
	}

}
