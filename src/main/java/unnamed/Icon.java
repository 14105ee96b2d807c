package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The basic interface for drawable bitmapped icons, drawn by their index.
 */
public interface Icon {
	
	/**
	 * Draw the Icon (i) on the given graphics (g), with the top-left at (x, y).
	 * @param g the graphics to draw to
	 * @param i the index of icon to draw
	 * @param x the left-most point to draw at
	 * @param y the top-most point to draw at
	 */
	void drawIcon(Graphics g, int i, int x, int y);
	
	/**
	 * Draw the Icon (i) on the given graphics (g), with its anchor point at (x, y).
	 * @param g the graphics to draw to
	 * @param i the index of icon to draw
	 * @param x the x coordinate of the anchor point
	 * @param y the y coordinate of the anchor point
	 * @param anchor which point of the icon lies at (x, y)
	 */
	void drawIconAnchored(Graphics g, int i, int x, int y, int anchor);
	
	/**
	 * Returns the width of one icon.
	 */
	int getWidth();
	
	/**
	 * Returns the height of one icon.
	 */
	int getHeight();
}
