// Stand-in for JSR-179 (Location API 1.0) javax.microedition.location.Location, which no registry serves;
// only the members the app calls.
package javax.microedition.location;

public class Location {
	private final QualifiedCoordinates coordinates;

	protected Location(QualifiedCoordinates coordinates) {
		this.coordinates = coordinates;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}
}
