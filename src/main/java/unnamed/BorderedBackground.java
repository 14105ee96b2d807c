/*
 * Paints a rectangular area with an optional solid fill and an optional one-pixel outline, and
 * passes insets of 2 on every side to Border.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderedBackground extends Border
{
    private static final Insets BORDER_INSETS = new Insets (2, 2, 2, 2);
    
    private int borderColor;
    
    public BorderedBackground (int c)
    {
        super(BORDER_INSETS);
        borderColor = c;
    }
    
    public void paint (Graphics g, int x, int y, int w, int h)
    {
        g.translate(x, y);
        // A colour is used only if its top byte is non-zero: 0x00FF0000 skips the fill, while
        // 0xFFFF0000 paints it.
        if ((getBackgroundColor() & 0xFF000000) != 0) {
            g.setColor (getBackgroundColor());
            g.fillRect(0, 0, w, h);
        }
        if ((borderColor & 0xFF000000) != 0) {
            g.setColor(borderColor);
            // The outline stays inside the w by h area, with the right and bottom edges at w - 1
            // and h - 1.
            g.drawLine (0, 0, 0, h - 1);
            g.drawLine (1, 0, w - 1, 0);
            g.drawLine (0, h - 1, w - 1, h - 1);
            g.drawLine (w - 1, 0, w - 1, h - 1);
        }
        g.translate(-x, -y);
    }
}
