package ir.belvovik.toolkit.parser.bluetooth;

import java.util.Hashtable;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

import unnamed.Log;

/**
 * Searches the nearby devices for the sender, off the UI thread, and hands the
 * sender a table of device to name. When the sender has a DeviceSearchListener,
 * each device is also asked for its OBEX Object Push service, and the listener
 * gets a DeviceInfo for each device that offers it.
 */
class SearchThread extends Thread {

	/** OBEX Object Push service class */
	private static final UUID OBEX_OBJECT_PUSH = new UUID(0x1105);

	private final BluetoothSender sender;

	SearchThread(BluetoothSender sender) {
		this.sender = sender;
	}

	public void run() {
		Hashtable result = new Hashtable();
		DeviceSearchListener listener = BluetoothSender.listenerOf(sender);
		try {
			DiscoveryAgent agent = BluetoothSender.agentOf(sender);
			DeviceCollector collector = new DeviceCollector();
			// The lock is taken before the inquiry starts, so a completion notify on the collector
			// cannot come before wait() begins.
			synchronized (collector) {
				// When startInquiry returns false there is no wait, and the loop walks whatever
				// the collector already holds.
				if (agent.startInquiry(DiscoveryAgent.GIAC, collector)) {
					collector.wait();
				}
			}
			for (int i = 0; i < collector.discoveredDevices.size(); i++) {
				RemoteDevice device = (RemoteDevice) collector.discoveredDevices.elementAt(i);
				String name = null;
				try {
					// false means the cached name is used without asking the device again. A
					// failure leaves the name null.
					name = device.getFriendlyName(false);
				} catch (Exception e) {
				}
				// A missing or empty name falls back to the address, so every device gets a label.
				if (name == null || name.length() == 0) {
					name = device.getBluetoothAddress();
				}
				result.put(device, name);
				if (listener != null) {
					// Service searches run one device after another on this thread.
					findService(agent, device, name, listener);
				}
			}
		} catch (Exception e) {
			// An error ends the loop early. Devices added before it are still delivered below.
			Log.log("SearchThread", 2, "inquiry failed", e);
			if (listener != null) {
				listener.onInquiryError(e);
			}
		}
		// Runs after success and error alike. The searching flag is cleared before the results go
		// out.
		BluetoothSender.setSearching(sender, false);
		BluetoothSender.deliverResults(sender, result);
	}

	private void findService(DiscoveryAgent agent, RemoteDevice device, String name, DeviceSearchListener listener) {
		try {
			ServiceUrlListener urlListener = new ServiceUrlListener();
			// Same lock-before-start pattern as the inquiry, so the search's notify is not lost.
			synchronized (urlListener) {
				agent.searchServices(null, new UUID[] { OBEX_OBJECT_PUSH }, device, urlListener);
				urlListener.wait();
			}
			String url = urlListener.getServiceUrl();
			if (url != null) {
				// btgoep://<address>:<channel>;<options>
				int start = url.indexOf(':', url.indexOf("//") + 2) + 1;
				int end = url.indexOf(';', start);
				int port = Integer.parseInt(end < 0 ? url.substring(start) : url.substring(start, end));
				listener.onDeviceFound(new DeviceInfo(name, device.getBluetoothAddress(), url, name, null, port));
			}
		} catch (Exception e) {
			listener.onServiceError(e);
		}
	}
}
