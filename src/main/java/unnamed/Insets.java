package unnamed;

/**
 * The space a border takes on each side of a rectangle.
 */
public class Insets {
    public int top;
    public int left;
    public int bottom;
    public int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * @param m the margins in the order top, left, bottom, right
     */
    public Insets(int[] m) {
        // m needs at least four entries or this throws. left comes second, unlike the CSS top,
        // right, bottom, left order.
        this(m[0], m[1], m[2], m[3]);
    }
}
