package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something of a fixed size drawn with its top-left corner at a point:
 * an image, or one icon of an icon set.
 */
public interface Picture {
    /**
     * Drawn at its fixed size; the interface offers no scaling.
     */
    void draw(Graphics g, int x, int y);

    Size getSize();

    int getWidth();

    int getHeight();
}
