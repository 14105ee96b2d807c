/*
 * Draws a bar filled to a percentage, with optional centred text, using painters looked up by
 * style name. A fire key press, or a resize event of type 6, raises the widget's default event.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Drawable;
import unnamed.ObjectRegistry;
import unnamed.Padding;
import unnamed.Placement;
import unnamed.Rectangle;
import unnamed.Size;
import unnamed.Widget;

public class ProgressBar extends Widget {

	public String processStyle = "PROCESS";

	public String selectStyle = "PROCESS-SELECT";

	public String activeStyle = "PROCESS-ACTIVE";

	private String text;

	/**
	 * These painters draw nothing until setStyle replaces them with the registry styles for the
	 * three names above.
	 */
	private Drawable normalPainter = Padding.ZERO;

	private Drawable selectedPainter = Padding.ZERO;

	private Drawable activePainter = Padding.ZERO;

	private int progress;

	public ProgressBar() {
		applyDefaultStyle();
	}

	public void setStyle(ObjectRegistry registry) {
		this.normalPainter = registry.getStyle(processStyle);
		this.selectedPainter = registry.getStyle(selectStyle);
		this.activePainter = registry.getStyle(activeStyle);
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Height is the font height plus the top and bottom layout insets, and the width is twice
	 * that, so a font of 14 with insets of 3 gives 40 by 20.
	 */
	public Size getOrigin() {
		int h = getTheme().getFontHeight() + getLayoutArea().top
				+ getLayoutArea().bottom;
		return new Size(h << 1, h);
	}

	protected void paintContent(Graphics g) {
		Rectangle r = getContentBounds();
		(isFocused() ? this.selectedPainter : this.normalPainter).draw(g, r
				.getX(), r.getY(), r.getWidth(), r.getHeight());
		if (this.progress > 0) {
			// Progress is a percentage of the content width: a width of 200 at progress 25 fills
			// 50. When mirrored, the fill is shifted by the widget width minus that amount, so it
			// sits against the right side.
			int activeWidth = r.getWidth() * this.progress / 100;
			this.activePainter.draw(g, r.getX()
					+ (isMirrored() ? (getWidth() - activeWidth) : 0), r
					.getY(), activeWidth, r.getHeight());
		}
		if (this.text != null) {
			getTheme().drawText(g, this.text, getWidth() >> 1,
					getHeight2() >> 1, isMirrored(), Graphics.HCENTER
							| Graphics.VCENTER);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return this.progress;
	}

	public void handlePointer(int eventType, int deltaX, int deltaY,
			long pressTime, Placement relativeOrigin) {
		super.handlePointer(eventType, deltaX, deltaY, pressTime,
				relativeOrigin);
	}

	public void onResize(int eventType, int width, int height, int mask) {
		if (eventType == 6) {
			dispatchDefaultEvent();
		}
	}

	public void onKey(int eventType, int keyCode, int gameAction, boolean appeared) {
		if (eventType == 1 && gameAction == Canvas.FIRE) {
			dispatchDefaultEvent();
		}
	}
}
