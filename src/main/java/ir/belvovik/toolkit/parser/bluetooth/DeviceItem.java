package ir.belvovik.toolkit.parser.bluetooth;

import javax.bluetooth.RemoteDevice;

import unnamed.ChoiceBox;
import unnamed.Event;
import unnamed.SelectListener;

/**
 * One device found by the search, shown by its name in the sender's list.
 * Selecting it adds it to the sender's chosen devices.
 */
class DeviceItem extends ChoiceBox implements SelectListener {

	private final BluetoothSender sender;

	/** @param device the device (the list shows only its name) */
	DeviceItem(BluetoothSender sender, RemoteDevice device, String name) {
		// The device itself is not kept; the item holds only its name.
		super(name);
		this.sender = sender;
		// The item listens to its own changes, so each selection calls addResult with this item.
		addChangeListener(this);
	}

	public void onEvent(Event event) {
		sender.addResult(this);
	}
}
