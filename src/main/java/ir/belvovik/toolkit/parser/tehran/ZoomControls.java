/*
 * Zoom bar with zoom-out at the left and zoom-in at the right, each wired to a slide listener on
 * the TehranMapScreen. Between the buttons it paints a slider, a tick bar filled up to the current
 * level, and white separators between levels. A type 4 touch maps its x position to a level and
 * calls jumpTo. slider and tickBar start null and must be set through setSlider and setTickBar
 * before the first paint.
 */
package ir.belvovik.toolkit.parser.tehran;

import javax.microedition.lcdui.Graphics;

import unnamed.Drawable;
import unnamed.Insets;
import unnamed.Rectangle;
import unnamed.Size;
import unnamed.ToggleButton;
import unnamed.Widget;

class ZoomControls extends Widget {
	final TehranMapScreen mapLayer;
	private ToggleButton zoomInButton, zoomOutButton;
	private Drawable slider, tickBar;

	public ZoomControls(TehranMapScreen parent) {
		mapLayer = parent;
		zoomInButton = new ToggleButton();
		addChild(zoomInButton);
		zoomInButton.setSelectListener(new NextSlideListener(this, parent));
		zoomInButton.buttonStyle="TOOLKIT_TEHRAN_ZOOMIN";
		zoomInButton.buttonDownStyle="TOOLKIT_TEHRAN_ZOOMIN_DOWN";
		zoomInButton.applyDefaultStyle();
		zoomOutButton = new ToggleButton();
		addChild(zoomOutButton);
		zoomOutButton.setSelectListener(new PreviousSlideListener(this, parent));		
		zoomOutButton.buttonStyle="TOOLKIT_TEHRAN_ZOOMOUT";
		zoomOutButton.buttonDownStyle="TOOLKIT_TEHRAN_ZOOMOUT_DOWN";
		zoomOutButton.applyDefaultStyle();
	}

	public void onEvent(int type, Object param) {
		if (type == 8) {
			Rectangle outer = getContentBounds();
			Size origin = zoomInButton.getOrigin();
			// Each button keeps its preferred width but stretches to the full content height.
			zoomInButton.setBoundsRect(outer.getX() + outer.getWidth() - origin.getWidth(), outer.getY(), origin.getWidth(), outer.getHeight());
			origin = zoomOutButton.getOrigin();
			zoomOutButton.setBoundsRect(outer.getX(), outer.getY(), origin.getWidth(), outer.getHeight());
		}
	}

	public Size getOrigin() {
		return zoomInButton.getOrigin();
	}

	protected void paintContent(Graphics g) {
		int x = 0;
		int y = 0;
		x += zoomInButton.getWidth();
		int width = getWidth() - zoomInButton.getWidth() - zoomOutButton.getWidth();
		int height = getHeight2();
		slider.draw(g, x, y, width, height);
		Insets margin = slider.getInsets();
		x += margin.left;
		y += margin.top;
		width -= (margin.left + margin.right);
		height -= (margin.top + margin.bottom);
		// Each level gets an equal share of the inner width; e.g. 200 px over 5 levels is 40 px,
		// so at index 2 the tick bar is 120 px wide. Integer division leaves any remainder
		// unfilled.
		int levelWidth = width / mapLayer.slideIndex.getCount();
		tickBar.draw(g, x, y, levelWidth * (mapLayer.slideIndex.getIndex() + 1), height);
		g.setColor(0xFFFFFFFF);
		margin = slider.getInsets();
		int startY = y + margin.top;
		int viewHeight = height - (margin.top + margin.bottom);
		int i = 1;
		// Draws count - 1 separators, one at each inner level boundary and none at the outer
		// edges.
		while (i < mapLayer.slideIndex.getCount()) {
			g.drawLine(x + (levelWidth * i), startY, x + (levelWidth * i), startY + viewHeight);
			i++;
		}
	}

	public void onResize(int eventType, int x, int y, int clickCount) {
		if (eventType == 4) {
			Rectangle outer = getContentBounds();
			// E.g. a touch 150 px into a 200 px wide area with 5 levels gives 150 * 5 / 200 = 3.
			int index = ((x - outer.getX()) * mapLayer.slideIndex.getCount()) / outer.getWidth();
			TehranMapScreen.jumpTo(mapLayer, index);
		}
	}

	public boolean isMirrored() {
		// Fixed at false, so the bar keeps the same left-to-right order in mirrored layouts.
		return false;
	}

	/**
	 * Returns the value so a caller can assign it and use it in one expression.
	 */
	static Drawable setSlider(ZoomControls controls, Drawable slider) {
		controls.slider = slider;
		return slider;
	}

	static Drawable setTickBar(ZoomControls controls, Drawable tickBar) {
		controls.tickBar = tickBar;
		return tickBar;
	}

	static TehranMapScreen getMapLayer(ZoomControls controls) {
		return controls.mapLayer;
	}
}
