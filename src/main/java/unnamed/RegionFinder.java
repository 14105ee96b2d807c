/*
 * Declares a search returning a Vector of intersections with an axis-aligned box.
 */
package unnamed;

import java.util.Vector;

public interface RegionFinder {

	Vector findIntersections(double minX, double minY, double maxX, double maxY);

}
