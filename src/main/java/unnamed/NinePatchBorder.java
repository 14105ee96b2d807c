package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>A standard border that draws patch images around a component.
 * The thirteen patch images are specified in the following order: North, East,
 * South, West, NorthWest, NorthEast, SouthEast, SouthWest, the images centered
 * on the North, East, South and West edges, and the center image.</p>
 *
 */
public class NinePatchBorder extends Border
{
    /**
     * Patch images array.
     */
    private Image images[];

    /**
     * Background style: 0 fills the area inside the edges with the background
     * color, 1 fills the whole area with it, 2 fills the whole area and paints
     * the center image in the middle, 3 paints no background and 4 tiles the
     * center image.
     */
    private int style;

    /**
     * <p>Constructs a new NinePatchBorder.</p>
     *
     * @param ins the border insets
     * @param images the thirteen patch images
     * @param backgroundColor the background color
     * @param style the background style
     */
    public NinePatchBorder(Insets ins, Image[] images, int backgroundColor, int style)
    {
        super(ins);
        // Exactly thirteen entries are required, but each entry may itself be null.
        if ((images != null) && (images.length==13))
        {
            this.images = images;
            this.style = style;
            setBackgroundColor(backgroundColor);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * <p>Paints the border. Paints the patch images to form the border around
     * the specified rectangle.</p>
     *
     * @param g the graphics context
     * @param x the X coordinate of the top-left corner of the bounds rectangle
     * @param y the Y coordinate of the top-left corner of the bounds rectangle
     * @param w the width of the bounds rectangle
     * @param h the height of the bounds rectangle
     */
    public void paint(Graphics g, int x, int y, int w, int h)
    {
        // Edge thickness comes from the west, north, east and south images; a null image counts as
        // 0.
        int leftBorder = (images[3] == null)
                         ? 0 : images[3].getWidth();

        int topBorder = (images[0] == null)
                        ? 0 : images[0].getHeight();

        int rightBorder = (images[1] == null)
                          ? 0 : images[1].getWidth();

        int bottomBorder = (images[2] == null)
                           ? 0 : images[2].getHeight();

        // Paint the background
        int bgW = w - leftBorder - rightBorder;
        // Used only by style 0; can be zero or negative when the edges are wider than w or taller
        // than h.
        int bgH = h - topBorder - bottomBorder;

        // Style values other than 0 to 4 paint no background, like style 3.
        if (style == 2)
        {
            if (images.length > 12 &&
                    images[12] != null)
            {
                // Paint the background color
                if ((getBackgroundColor() & 0xFF000000) != 0)
                {
					g.setColor(getBackgroundColor());
					g.fillRect(x, y, w, h);
				}

                // Centered on the midpoint; w >> 1 halves w, so w 101 gives x + 50.
                g.drawImage(images[12],
                            x + (w >> 1), y + (h >> 1),
                            Graphics.HCENTER | Graphics.VCENTER);

            }

        }
        else if (style == 3)
        {
            // No background
        }
        else if (style == 4)
        {
            if (images.length > 12 &&
                    images[12] != null)
            {
                // Tiles start at the top-left and the last row and column may run past w and h.
                int cW = images[12].getWidth();
                int cH = images[12].getHeight();

                for (int i = 0; i < w; i += cW)
                {
                    for (int j = 0; j < h; j += cH)
                    {
                        g.drawImage(images[12],
                                    x + i, y + j, 0);
                    }
                }
            }
        }
        else if (style == 0)
        {
            // Paint the background color inside the edges
            if ((getBackgroundColor() & 0xFF000000) != 0)
            {
				g.setColor(getBackgroundColor());
				g.fillRect(x + leftBorder, y + topBorder, bgW, bgH);

            }
        }
        else if (style == 1)
        {
            // Paint the background color
            if ((getBackgroundColor() & 0xFF000000) != 0)
            {
				g.setColor(getBackgroundColor());
				g.fillRect(x, y, w, h);
            }
        }

        // Paint the border
        if (images[0] != null)
        {
            // The north edge starts after the northwest corner and stops before the northeast
            // corner.
            int spaceLeft = x + ((images[4] != null)
                             ? images[4].getWidth() : 0);

            int spaceRight = x + w - ((images[5] != null)
                             ? images[5].getWidth() : 0);

            int increment = images[0].getWidth();

            for (int i = spaceLeft; i < spaceRight; i += increment)
            {
                // Each tile is drawn at full width, so the last one can reach into the corner
                // area.
                g.drawImage(images[0], i, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (images[2] != null)
        {
            int spaceLeft = x + ((images[7] != null)
                             ? images[7].getWidth() : 0);

            int spaceRight = x + w - ((images[6] != null)
                             ? images[6].getWidth() : 0);

            int increment = images[2].getWidth();

            for (int i = spaceLeft; i < spaceRight; i += increment)
            {
                // Anchored BOTTOM at y + h, so y + h is the bottom edge, not a row inside it.
                g.drawImage(images[2], i, y + h, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        if (images[3] != null)
        {
            // The west edge runs from below the northwest corner to above the southwest corner.
            int spaceLeft = y + ((images[4] != null)
                             ? images[4].getHeight() : 0);

            int spaceRight = y + h - ((images[7] != null)
                             ? images[7].getHeight() : 0);

            int increment = images[3].getHeight();

            for (int i = spaceLeft; i < spaceRight; i += increment)
            {
                g.drawImage(images[3], x, i, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (images[1] != null)
        {
            int spaceLeft = y + ((images[5] != null)
                             ? images[5].getHeight() : 0);

            int spaceRight = y + h - ((images[6] != null)
                             ? images[6].getHeight() : 0);

            int increment = images[1].getHeight();

            for (int i = spaceLeft; i < spaceRight; i += increment)
            {
                // Anchored RIGHT at x + w so the tile ends at the right edge.
                g.drawImage(images[1], x + w, i, Graphics.TOP | Graphics.RIGHT);
            }
        }

        // Corners are drawn after the edges so they cover any edge tile that ran past a corner's
        // start.
        if (images[4] != null)
        {
            g.drawImage(images[4], x, y, Graphics.TOP | Graphics.LEFT);
        }

        if (images[5] != null)
        {
            g.drawImage(images[5], x + w, y, Graphics.TOP | Graphics.RIGHT);
        }

        if (images[6] != null)
        {
            g.drawImage(images[6], x + w, y + h, Graphics.BOTTOM | Graphics.RIGHT);
        }

        if (images[7] != null)
        {
            g.drawImage(images[7], x, y + h, Graphics.BOTTOM | Graphics.LEFT);
        }

        // Paint the images centered on the edges
        if (images[8] != null &&
                w > (images[8].getWidth() +
                     ((images[4] == null)
                      ? 0 : images[4].getWidth()) +
                     ((images[5] == null)
                      ? 0 : images[5].getWidth())))
        {
            // Drawn only when w exceeds the image plus both top corners; w 100, image 20, corners
            // 30 and 30 gives 100 > 80, drawn at x + 40.
            g.drawImage(images[8],
                        x + ((w - images[8].getWidth()) / 2),
                        y, 0);
        }

        if (images[9] != null &&
                h > (images[9].getHeight() +
                     ((images[5] == null)
                      ? 0 : images[5].getHeight()) +
                     ((images[6] == null)
                      ? 0 : images[6].getHeight())))
        {
            // Flush with the right edge and vertically centered; the check uses the northeast and
            // southeast corner heights.
            g.drawImage(images[9],
                        x + w - images[9].getWidth(),
                        y + ((h - images[9].getHeight()) / 2),
                        0);
        }

        if (images[10] != null &&
                w > (images[10].getWidth() +
                     ((images[6] == null)
                      ? 0 : images[6].getWidth()) +
                     ((images[7] == null)
                      ? 0 : images[7].getWidth())))
        {
            // Flush with the bottom edge; the check uses the southeast and southwest corner
            // widths.
            g.drawImage(images[10],
                        x + ((w - images[10].getWidth()) / 2),
                        y + h - images[10].getHeight(),
                        0);
        }

        if (images[11] != null &&
                h > (images[11].getHeight() +
                     ((images[7] == null)
                      ? 0 : images[7].getHeight()) +
                     ((images[4] == null)
                      ? 0 : images[4].getHeight())))
        {
            // Flush with the left edge; the check uses the southwest and northwest corner heights.
            g.drawImage(images[11],
                        x, y + ((h - images[11].getHeight()) / 2),
                        0);
        }
    }
}
