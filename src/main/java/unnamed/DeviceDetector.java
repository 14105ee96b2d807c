/*
 * Reports support for a model string containing any of three substrings, ignoring case.
 */
package unnamed;

class DeviceDetector extends DeviceBase {

	public boolean supports(String model) {
		if (model != null) {
			if (model.toLowerCase().indexOf("p990") > -1) return true;
			if (model.toLowerCase().indexOf("m600") > -1) return true;
			if (model.toLowerCase().indexOf("w950") > -1) return true;
		}

		return false;
	}

}
