/*
 * Paints a scroll thumb whose size and offset are proportional to the position, extent and range
 * given to setScroll, drawn either by a style decoration or as a filled rectangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollBar extends Widget {

	private int mode;
	private int position;
	private int extent;
	private int range = 1;
	private Drawable decor;
	private int thickness;

	/**
	 * Starts hidden; mode 1 is vertical.
	 */
	public ScrollBar(int mode) {
		setVisible(false);
		setMirrorMode(mode);
		applyDefaultStyle();
	}

	/**
	 * Takes the thumb drawing from the SCROLL style and the thickness from SCROLL-THICKNESS, with
	 * 3 used when the thickness is unset.
	 */
	public void setStyle(ObjectRegistry style) {
		decor = style.getStyle("SCROLL");
		Integer iniX = style.getBoxedInteger("SCROLL-THICKNESS");
		thickness = iniX == null ? 3 : iniX.intValue();
	}

	/**
	 * Reports the thickness for both sides; containers read its height as the bar's width.
	 */
	public Size getOrigin() {
		return new Size(thickness, thickness);
	}

	protected void paintContent(Graphics g) {
		int width = getWidth();
		int height = getHeight2();
		g.setColor(getForeground());
		// mode 1 draws a vertical bar, any other mode a horizontal one
		if (mode == 1) {
			// Example: extent 50, position 100 and range 400 on a 200-high bar give a thumb 25
			// high at y 50. Range starts at 1 so painting before setScroll does not divide by
			// zero.
			int h2 = extent * height / range;
			int y2 = position * height / range;
			if (decor == null) {
				g.fillRect(0, y2, width, h2);
			} else {
				decor.paint(g, 0, y2, width, h2);
			}
		} else {
			int width2 = extent * width / range;
			int x2 = position * width / range;
			if (decor == null) {
				g.fillRect(x2, 0, width2, height);
			} else {
				decor.paint(g, x2, 0, width2, height);
			}
		}
	}

	public void setMirrorMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			invalidate();
		}
	}

	public int getMirrorMode() {
		return mode;
	}

	public void setScroll(int position, int extent, int range) {
		this.position = position;
		this.extent = extent;
		this.range = range;
		repaint();
	}
}
