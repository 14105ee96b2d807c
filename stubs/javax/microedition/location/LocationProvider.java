// Stand-in for JSR-179 (Location API 1.0) javax.microedition.location.LocationProvider, which no registry
// serves; only the members the app calls. It plays the phone's GPS device: the position it reports is
// the one the system properties location.latitude and location.longitude (decimal degrees) give at the
// time of the call. Without them there is no provider, and getInstance returns null as the real API
// does when no provider meets the criteria. (A phone with JSR-179 also sets microedition.location.version,
// which the app checks first; pass it too, e.g. -Dmicroedition.location.version=1.0.)
package javax.microedition.location;

public abstract class LocationProvider {
	protected LocationProvider() {
	}

	public static LocationProvider getInstance(Criteria criteria) {
		if (System.getProperty("location.latitude") == null || System.getProperty("location.longitude") == null) {
			return null;
		}
		return new LocationProvider() {
			// The timeout is ignored here; JSR-179 throws IllegalArgumentException for 0 or values
			// below -1.
			public Location getLocation(int timeout) {
				double latitude = Double.parseDouble(System.getProperty("location.latitude"));
				double longitude = Double.parseDouble(System.getProperty("location.longitude"));
				return new Location(new QualifiedCoordinates(latitude, longitude));
			}
		};
	}

	/** @param timeout seconds to wait for a fix (-1 = the provider's default); the stand-in answers at once */
	public abstract Location getLocation(int timeout) throws InterruptedException;
}
