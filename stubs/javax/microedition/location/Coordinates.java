// Stand-in for JSR-179 (Location API 1.0) javax.microedition.location.Coordinates, which no registry serves;
// only the members the app calls.
package javax.microedition.location;

public class Coordinates {
	private final double latitude;
	private final double longitude;

	/**
	 * No range check is made here; JSR-179 throws IllegalArgumentException for out-of-range
	 * degrees.
	 */
	public Coordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
