// Stand-in for JSR-179 (Location API 1.0) javax.microedition.location.QualifiedCoordinates, which no
// registry serves; only what the app calls (it reads the inherited latitude and longitude).
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
	public QualifiedCoordinates(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
