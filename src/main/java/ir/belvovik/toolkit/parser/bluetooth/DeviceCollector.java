/*
 * Gathers each remote device reported during an inquiry into a list, skipping a device it already
 * holds, and wakes a thread waiting on this object when the inquiry ends; the service callbacks do
 * nothing.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

class DeviceCollector implements DiscoveryListener {

	Vector discoveredDevices = new Vector();

	public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass cod) {
		if (!discoveredDevices.contains(remoteDevice)) {
			discoveredDevices.addElement(remoteDevice);
		}
	}

	public void servicesDiscovered(int transId, ServiceRecord[] serviceRecord) {
	}

	public void serviceSearchCompleted(int transId, int respCode) {
	}

	public void inquiryCompleted(int discType) {
		synchronized (this) {
			notify();
		}
	}

}
