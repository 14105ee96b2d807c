package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable2 {
    void draw(Graphics g, int x, int y);

    Size getSize();

    int getWidth();

    int getHeight();
}
