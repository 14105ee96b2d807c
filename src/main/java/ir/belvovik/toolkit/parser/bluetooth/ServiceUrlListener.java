/*
 * Keeps the connection URL of the first service record in each reported batch, asking for no
 * authentication or encryption and not requiring the master role. It wakes a thread waiting on
 * this object when the service search ends, and the URL stays null until a batch arrives.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

public class ServiceUrlListener implements DiscoveryListener {

	private String serviceUrl = null;

	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
	}

	public void servicesDiscovered(int transId, ServiceRecord[] servRecord) {
		this.serviceUrl = servRecord[0].getConnectionURL(
				ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
	}

	public void serviceSearchCompleted(int transID, int respCode) {
		synchronized (this) {
			notify();
		}
	}

	public void inquiryCompleted(int discType) {
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

}
