package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a horizontal or vertical divider line.
 *
 */
public class LineDivider extends Widget
{
    private int orientation;

    private int strokeStyle;

    /**
     * Create a new splitter.
     *
     * @param mode The direction of the line, 1 for vertical, otherwise horizontal.
     * @param strokeStyle The stroke style if supported. See
     * {@link javax.microedition.lcdui.Graphics#setStrokeStyle(int)}.
     */
    public LineDivider(int mode, int strokeStyle)
    {
        super();

        // Starts hidden until setVisible(true) is called.
        setVisible(false);

        this.orientation = mode;
        this.strokeStyle = strokeStyle;

        applyDefaultStyle();
    }


    /**
     * Create a new line divider with solid stroke.
     *
     * @param mode The direction of the line, 1 for vertical, otherwise horizontal.
     */
    public LineDivider(int mode)
    {
        // Stroke style 0 is Graphics.SOLID.
        this(mode, 0);
    }


    public void setStyle(ObjectRegistry sc)
    {
        // Without a LINE entry the current foreground colour is kept.
        Integer color = sc.getInteger("LINE");
        if ( color != null )
        {
            setForeground(color.intValue());
        }
    }


    /**
     * Changes the direction of the line.
     *
     * @param mode The direction, 1 for vertical, otherwise horizontal.
     */
    public void setMirrorMode(int mode)
    {
        // Repaints only when the mode actually changes.
        if ( orientation != mode )
        {
            orientation = mode;
            // Re-render the shape
            repaint();
        }
    }


    /**
     * @return The direction of the line.
     */
    public int getMirrorMode()
    {
        return orientation;
    }


    /**
     * Draw the splitter to the given graphics.
     *
     * @param g Destination graphics.
     */
    protected void paint(Graphics g)
    {
        // Remember the current system color
        int savedColor = g.getColor();
        Rectangle content = getContentBounds();

        g.setColor(getForeground());
        g.setStrokeStyle(strokeStyle);

        // Vertical: through the horizontal centre of the content, over the full content height.
        if ( orientation == 1 )
        {
            g.drawLine(
                    content.getX() + content.getWidth() / 2,
                    content.getY(),
                    content.getX() + content.getWidth() / 2,
                    content.getY() + content.getHeight() );
        }
        else
        {
            // Horizontal: spans the content width at half of getHeight2(), measured from the top
            // of the widget, not from content.getY().
            g.drawLine(
                    content.getX(),
                    getHeight2() / 2,
                    content.getX() + content.getWidth(),
                    getHeight2() / 2);
        }

        // Restore state
        g.setColor(savedColor);
    }


    /**
     * Gets the hotspot horizontal location of the rendered component.
     *
     * @param width The origin width.
     * @return The x-coordinate of the hotspot.
     */
    public int getAnchorX(int width)
    {
        // Fixed at 3 whatever the width, matching the 3 by 3 origin size.
        return 3;
    }


    public Size getOrigin()
    {
        return new Size(3, 3);
    }
}
