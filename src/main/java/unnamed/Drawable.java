package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
    void paint(Graphics g, int x, int y, int width, int height);

    Insets getPadding();

    Rectangle fitSize(Rectangle contentRectangle);
}
