/*
 * Holds the name, address, service URL, label, description and port of one device, set once in the
 * constructor, with no setters to change them afterwards.
 */
package ir.belvovik.toolkit.parser.bluetooth;

public class DeviceInfo {

	private String name;

	private String address;

	private String serviceUrl;

	private String label;

	private String description;

	private int port;

	public DeviceInfo(String name, String address, String serviceUrl,
			String label, String description, int port) {
		this.name = name;
		this.address = address;
		this.serviceUrl = serviceUrl;
		this.label = label;
		this.description = description;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public String getLabel() {
		return label;
	}

	public int getPort() {
		return port;
	}

}
