/*
 * Paints a two-pixel bevel: an outer and an inner ring of lines, lit on one pair of sides and
 * shaded on the other. Style 0 draws a raised bevel and any other value a sunken one. The fixed
 * 2-pixel insets match the two rings, so content and the background fill both start inside the
 * bevel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BevelBorder extends Border {

    private static final Insets INSETS =
            new Insets(2, 2, 2, 2);
    private int style;
    private int highlight;
    private int highlightInner;
    private int shadowInner;
    private int shadow;

    public BevelBorder(int style, int highlight, int highlightInner, int shadow, int shadowInner) {
        super(INSETS);
        setStyle(style);
        setColors(highlight, highlightInner, shadow, shadowInner);
    }

    public void setColors(int highlight, int highlightInner, int shadow, int shadowInner) {
        this.highlight = highlight;
        this.highlightInner = highlightInner;
        this.shadow = shadow;
        this.shadowInner = shadowInner;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void paint(Graphics g, int x, int y, int width, int height) {

        // Fills only when the alpha byte is non-zero, so a color such as 0x00RRGGBB leaves the
        // background untouched. The fill is shrunk by 2 on each side to stay inside the rings.
        if ((getBackgroundColor() & 0xff000000) != 0) {
            g.setColor(getBackgroundColor());
            g.fillRect(x + 2, y + 2, width - 4, height - 4);
        }

        g.setStrokeStyle(Graphics.SOLID);

        if (style == 0) {
            drawRaised(g, x, y, width, height);
        } else {
            drawSunken(g, x, y, width, height);
        }
    }

    /**
     * Highlights the top and left edges and shades the bottom and right ones. For width 10 the
     * outer top line runs from x=1 to x=8 and the right shadow sits at x=9. The translate is
     * undone at the end so the caller's origin is restored.
     */
    private void drawRaised(Graphics g, int startX, int startY, int width, int height) {
        g.translate(startX, startY);

        g.setColor(highlight);
        g.drawLine(0, 0, 0, height - 2);
        g.drawLine(1, 0, width - 2, 0);

        g.setColor(highlightInner);
        g.drawLine(1, 1, 1, height - 3);
        g.drawLine(2, 1, width - 3, 1);

        g.setColor(shadow);
        g.drawLine(0, height - 1, width - 1, height - 1);
        g.drawLine(width - 1, 0, width - 1, height - 2);

        g.setColor(shadowInner);
        g.drawLine(1, height - 2, width - 2, height - 2);
        g.drawLine(width - 2, 1, width - 2, height - 3);
        g.translate(-startX, -startY);
    }

    /**
     * Swaps the roles of the colors so the shadow is on the top and left. The outer highlight
     * starts at x=1 and y=1, so it does not overlap the shadow corner.
     */
    private void drawSunken(Graphics g, int startX, int startY, int width, int height) {
        g.translate(startX, startY);

        g.setColor(shadow);
        g.drawLine(0, 0, 0, height - 1);
        g.drawLine(1, 0, width - 1, 0);

        g.setColor(shadowInner);
        g.drawLine(1, 1, 1, height - 2);
        g.drawLine(2, 1, width - 2, 1);

        g.setColor(highlight);
        g.drawLine(1, height - 1, width - 1, height - 1);
        g.drawLine(width - 1, 1, width - 1, height - 2);

        g.setColor(highlightInner);
        g.drawLine(2, height - 2, width - 2, height - 2);
        g.drawLine(width - 2, 2, width - 2, height - 3);
        g.translate(-startX, -startY);
    }
}
