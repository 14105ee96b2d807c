/*
 * Builds a screen for finding nearby Bluetooth devices. Its search item, through SearchTrigger,
 * calls startSearch, which shows a wait popup, clears earlier rows and starts a SearchThread.
 * Other classes in the package reach the private state only through the static accessors at the
 * end, which set the searching flag, post popups and hand back a Hashtable of found devices for
 * showResults to list. The searching flag stops a second search from starting while one runs, and
 * messageLock lets only one caller at a time change the popup or add result rows.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferScreen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;

import unnamed.ChoiceBox;
import unnamed.LineDivider;
import unnamed.Log;
import unnamed.PopupWindow;

public class BluetoothSender extends TransferScreen {

	private AppConfig strings = AppConfig.getInstance();

	private ChoiceBox searchCommand;

	private PopupWindow messagePopup;

	private Vector devices;

	private Vector results = new Vector(7);

	private boolean searching = false;

	private final Object resultsLock = new Object();

	// not this Widget: the repaint timer locks it after the root, which the popup locks
	private final Object messageLock = new Object();

	private DiscoveryAgent agent = null;

	private LocalDevice localDevice = null;

	private DeviceSearchListener listener;

	public BluetoothSender(Vector devices) {
		this.devices = devices;
		searchCommand = this.addTextItem(strings.unescape("search"), "search");
		searchCommand.addChangeListener(new SearchTrigger(this));
		try {
			localDevice = LocalDevice.getLocalDevice();
			agent = localDevice.getDiscoveryAgent();
		} catch (Exception e) {
			Log.log("BluetoothSender", 2, "Error in prapering device",
					e);
		}
		// Stays 1 when the property is missing or not a number, since getProperty then yields null
		// or text that parseInt rejects and the exception is ignored; a value of "7" gives a
		// results vector with room for 7.
		int maxDevices = 1;
		try {
			maxDevices = Integer.parseInt(LocalDevice
					.getProperty("bluetooth.connected.devices.max"));
		} catch (Exception e) {
		}
		results = new Vector(maxDevices);
	}

	private void startSearch() {
		if (searching) {
			this.showMessage("In search!", 3);
			return;
		}
		// Once results exist, a repeat search is refused unless the local device reports that
		// inquiry may run while connected.
		if (!results.isEmpty()
				&& !"true".equals(LocalDevice
						.getProperty("bluetooth.connected.inquiry"))) {
			this.showMessage("Not search!", 3);
			return;
		}
		searching = true;
		this.showMessage(strings.unescape("pleasewait") + "...", -1);

		// Removes children from the last down to index 1, so the first child stays and the indices
		// still to visit do not shift during removal.
		for (int i = this.getContent().getChildCount() - 1; i > 0; i--) {
			this.getContent().removeChild(this.getContent().getChild(i));
		}
		SearchThread st = new SearchThread(this);
		st.start();
	}

	public DeviceSearchListener getListener() {
		return listener;
	}

	void addResult(DeviceItem deviceItem) {
		synchronized (resultsLock) {
			results.addElement(deviceItem);
		}
	}

	void addDiscovered(DeviceItem deviceItem) {
		synchronized (resultsLock) {
			results.addElement(deviceItem);
		}
	}

	public Vector getDevices() {
		return this.devices;
	}

	/**
	 * Adds a divider, then one DeviceItem per key, labelled with the string of the value stored
	 * for that device; a null table adds only the divider, and the popup is closed afterwards.
	 */
	private void showResults(Hashtable result) {
		synchronized (messageLock) {
			this.getContent().addChild(new LineDivider(2));
			if (result != null) {
				Enumeration e = result.keys();
				while (e.hasMoreElements()) {
					RemoteDevice r = (RemoteDevice) e.nextElement();
					DeviceItem ni = new DeviceItem(this, r, result.get(r)
							.toString());
					this.getContent().addChild(ni);
				}
			}
			this.showMessage(null, -1);
		}
	}

	/**
	 * Hides any popup this screen already shows before opening another, and a null text only
	 * hides; the time is given in seconds, so 3 becomes 3000.
	 */
	private void showMessage(String text, int second) {
		synchronized (messageLock) {
			if (messagePopup != null) {
				messagePopup.hide();
				messagePopup = null;
			}
			if (text != null) {
				this.messagePopup = new PopupWindow(text, second * 1000);
				messagePopup.show(Midlet.instance.getPaging());
			}
		}
	}

	// Accessors used by the other classes of this package.

	static void requestSearch(BluetoothSender sender) {
		sender.startSearch();
	}

	static DiscoveryAgent agentOf(BluetoothSender sender) {
		return sender.agent;
	}

	static void deliverResults(BluetoothSender sender, Hashtable result) {
		sender.showResults(result);
	}

	/**
	 * Returns the value it was given, so a caller can set the flag and test it in one expression.
	 */
	static boolean setSearching(BluetoothSender sender, boolean searching) {
		sender.searching = searching;
		return searching;
	}

	static void postMessage(BluetoothSender sender, String text, int second) {
		sender.showMessage(text, second);
	}

	static DeviceSearchListener listenerOf(BluetoothSender sender) {
		return sender.listener;
	}

}
