package unnamed;

/**
 * Relates map coordinates to the screen: the extent of a map in map
 * coordinates and its size in pixels.
 */
public interface MapProjection
{
    /**
     * The ratios are fractional; the pixel sizes are whole.
     */
    double getWidthRatio();

    double getHeightRatio();

    int getPixelWidth();

    int getPixelHeight();
}
