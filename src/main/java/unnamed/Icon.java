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
	 * Draw the Icon (i) on the given graphics (g), with the top-left at (x, y) with a specific size.
	 * @param g the graphics to draw to
	 * @param i the index of icon to draw
	 * @param x the left-most point to draw at
	 * @param y the top-most point to draw at
	 * @param size the desired size of icon to draw
	 */
	void drawIconSized(Graphics g, int i, int x, int y, int size);
	
	/**
	 * Returns the width of one icon.
	 */
	int getWidth();
	
	/**
	 * Returns the height of one icon.
	 */
	int getHeight();
}
