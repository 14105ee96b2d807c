package unnamed;

import java.util.Vector;

public interface RegionFinder {

	Vector findIntersections(double input1, double input2, double input3, double input4);

}
