/*
 * Callbacks through which a search reports found devices and errors.
 */
package ir.belvovik.toolkit.parser.bluetooth;

public interface DeviceSearchListener {

	public abstract void onServiceError(Exception e);

	public abstract void onDeviceFound(DeviceInfo info);

	public abstract void onInquiryError(Exception e);

}
