/*
 * Draws a small cross at the item's centre and ties its focusable flag to recent resize calls:
 * resize stamps the time and sets it focusable, and refreshAll clears the flag once that stamp is
 * over 3000 ms old.
 */
package ir.belvovik.toolkit.parser.tehran;

import javax.microedition.lcdui.Graphics;

import unnamed.ItemBase;

class CrosshairPanel extends ItemBase {
	private long lastTouchTime;

	CrosshairPanel(TehranParser parser) {
	}

	protected synchronized void paint(Graphics g) {
		super.paint(g);
	}

	public void resize(double diff, double scale) {
		lastTouchTime = System.currentTimeMillis();
		setFocusable(true);
	}

	protected void paintContent(Graphics g) {
		// The arm length is one sixteenth of the width, e.g. a 240 px wide item gives 15 px arms
		// around x = 120.
		int val = getWidth() >> 4;
		int touchX =getWidth()>>1;
		int touchY = getHeight2()>>1;
		g.drawLine(touchX - val, touchY, touchX + val, touchY);
		g.drawLine(touchX - val, touchY, touchX + val, touchY);
		touchX++;
		touchY++;
		g.drawLine(touchX, touchY - val, touchX, touchY + val);
		g.drawLine(touchX - val, touchY, touchX + val, touchY);
	}

	public synchronized void refreshAll() {
		super.refreshAll();
		// hide the crosshair three seconds after the last move
		if ((System.currentTimeMillis() - lastTouchTime) > 3000) {
			setFocusable(false);
		}
	}
	

}
