/*
 * Models a rectangular block of map tiles. Integer cell-index bounds are paired with a
 * real-coordinate extent. The index bounds give the cell counts and the pixel size, and the real
 * bounds give the spans along each axis. The two URL strings are only stored here.
 */
package unnamed;

public class CellRect implements MapProjection {

    int cellHeight;
    int cellWidth;
    int minX;
    int minY;
    int maxX;
    int maxY;
    double minRealX;
    double minRealY;
    double maxRealX;
    double maxRealY;
    String tileUrlPattern;
    String defaultTileUrl;

    public CellRect(int cellHeight, int cellWidth, int minX, int minY, int maxX, int maxY, double minRealX, double minRealY, double maxRealX, double maxRealY, String tileUrlPattern, String defaultTileUrl) {
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.minRealX = minRealX;
        this.minRealY = minRealY;
        this.maxRealX = maxRealX;
        this.maxRealY = maxRealY;
        this.tileUrlPattern = tileUrlPattern;
        this.defaultTileUrl = defaultTileUrl;
    }

    public double getWidthRatio() {
        // Returns the real-coordinate span along X, not a quotient, for example maxRealX 30.0 and
        // minRealX 10.0 give 20.0.
        return maxRealX - minRealX;
    }

    public double getHeightRatio() {
        return maxRealY - minRealY;
    }

    int getCellsWide() {
        // Both bounds are inclusive, so minX 2 and maxX 5 give 4 cells; with cellWidth 256 the
        // pixel width is then 1024.
        return maxX - minX + 1;
    }
    
    int getCellsHigh() {
        return maxY - minY + 1;
    }
    
    public int getPixelWidth() {
        return getCellsWide() * cellWidth;
    }

    public int getPixelHeight() {
        return getCellsHigh() * cellHeight;
    }
   public int getMaxX(){return maxX;}
   public int getMaxY(){return maxY;}
    public int getMinX(){return minX;}
   public int getMinY(){return minY;}
}
