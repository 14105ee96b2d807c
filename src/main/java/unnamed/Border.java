/*
 * Paints a background and works out the area left inside a border's insets; draw forwards to
 * paint, so a subclass that overrides paint changes both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the borders: holds the insets and a background colour
 * (#AARRGGBB; painted only when its alpha byte is non-zero).
 */
public class Border implements Drawable {
    private final Insets insets;
    private int backgroundColor;

    public Border(Insets insets) {
        this.insets = insets;
    }

    public Insets getInsets() {
        return insets;
    }

    /**
     * Padding is the very Insets object returned by getInsets, so a change to one shows in the
     * other.
     */
    public Insets getPadding() {
        return getInsets();
    }

    public Rectangle inset(Rectangle r) {
        // Each side shrinks by its own inset: with top 2, left 3, bottom 4 and right 5, a
        // rectangle at 10,20 sized 100 by 50 becomes 13,22 sized 92 by 44.
        return new Rectangle(r.getX() + insets.left, r.getY() + insets.top,
                r.getWidth() - insets.left - insets.right,
                r.getHeight() - insets.top - insets.bottom);
    }

    public void draw(Graphics g, int x, int y, int w, int h) {
        paint(g, x, y, w, h);
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        // The default colour 0 has alpha 0, so nothing is painted until a colour with a non-zero
        // alpha byte is set; MIDP setColor ignores that byte, so the fill is opaque.
        if ((backgroundColor & 0xFF000000) != 0) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, w, h);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
