/*
 * Projection that delegates its ratios and pixel sizes to one CellRect, chosen from a fixed array
 * by a current index. setIndex clamps the index, so every getter reads the selected element.
 */
package unnamed;

public class ItemSelector implements MapProjection {
    private CellRect[] items;
    private int index;

    public ItemSelector(CellRect[] elements) {
        this.items = null;
        this.index = 0;
        this.items = elements;
    }

    public void setIndex(int index) {
        // Clamps into 0..length-1, e.g. -3 becomes 0, and 9 with four items becomes 3; an empty
        // array gives -1.
        this.index = Math.min(Math.max(index, 0), this.items.length - 1);
    }

    public int getIndex() {
        return this.index;
    }

    @Override // unnamed.MapProjection
    public double getWidthRatio() {
        return this.items[this.index].getWidthRatio();
    }

    @Override // unnamed.MapProjection
    public double getHeightRatio() {
        return this.items[this.index].getHeightRatio();
    }

    @Override // unnamed.MapProjection
    public int getPixelWidth() {
        return this.items[this.index].getPixelWidth();
    }

    @Override // unnamed.MapProjection
    public int getPixelHeight() {
        return this.items[this.index].getPixelHeight();
    }

    public CellRect getCurrent() {
        return this.items[this.index];
    }

    public int getCount() {
        return this.items.length;
    }

    /**
     * Width and height are the current element's max X and max Y.
     */
    public int getWidth() {
        return this.items[this.index].getMaxX();
    }

    public int getHeight() {
        return this.items[this.index].getMaxY();
    }

    public int getMaxWidth() {
        return this.items[this.index].getMinX();
    }

    public int getMaxHeight() {
        return this.items[this.index].getMinY();
    }
}
