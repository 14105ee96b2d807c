package unnamed;

/**
 * A rectangular area given by its minimum and maximum coordinates.
 */
public class Bounds
{

	/**
	 * Only getters exist here, so the class never changes these coordinates itself.
	 */
	private double minX;

	private double minY;

	private double maxX;

	private double maxY;

	public double getMaxX ()
	{
		return maxX;
	}

	public double getMaxY ()
	{
		return maxY;
	}

	public double getMinX ()
	{
		return minX;
	}

	public double getMinY ()
	{
		return minY;
	}

}
