/*
 * Contract for something that paints into a rectangle and reports its padding and insets and an
 * inset content area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
    void paint(Graphics g, int x, int y, int width, int height);

    Insets getPadding();

    Rectangle inset(Rectangle contentRectangle);

    void draw(Graphics g, int x, int y, int width, int height);

    Insets getInsets();
}
