/*
 * Draws text items one per line, with optional highlighting of a character range counted across
 * all items as if they were joined. Key and drag input add to velocity, a pending distance that
 * refreshAll drains into scrollOffset by halves. With nothing pending, it springs back from
 * over-scroll. A child scroll bar appears on input and hides three seconds after the last touch.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SelectableTextList extends Widget {

	private int scrollOffset;
	private int velocity;
	private int lastDragY;
	private String[] items;
	/**
	 * Start index of each item in the joined text, filled by setItems; items "ab" and "cde" give 0
	 * and 2.
	 */
	private int[] itemOffsets;
	private ScrollBar scrollBar;
	private boolean scrollEnabled = false;
	private long lastTouchTime;
	private int highlightStart = -1;
	private int highlightLength = -1;
	private int highlightColor = 0;

	public SelectableTextList(String[] items, boolean scroll) {
		scrollBar = new ScrollBar(1);
		addChild(scrollBar);
		setItems(items);
		scrollEnabled = scroll;
		setVisible(true);
		applyDefaultStyle();
	}

	public void setStyle(ObjectRegistry style) {
		Integer highlight = style.getInteger("HIGHLIGHT");
		if (highlight != null) {
			highlightColor = highlight.intValue();
		}
	}

	/**
	 * Paints only rows that can be visible, from the first row scrolled past the top to one row
	 * past the view height. With line height 20, scrollOffset -45 and height 100, rows 2 to 7 are
	 * painted, limited by the item count.
	 */
	protected void paintContent(Graphics g) {
		Rectangle clip = getContentBounds();
		int width = clip.getWidth();
		int lineHeight = getTheme().getLineHeight();
		int min = Math.max(-scrollOffset / lineHeight, 0);
		int max = Math.min(((clip.getHeight() / lineHeight) + 1) + min, items.length);

		for (int i = min; i < max; i++) {
			String item = items[i];
			Counter[] format = null;
			// only highlight when the colour carries a non-zero alpha part
			if (highlightStart > -1 && (highlightColor & 0xff000000) != 0) {
				// Maps the global highlight range to this item's local indexes: a highlight from 5
				// with length 4, on an item that starts at 3 and has 6 characters, colours
				// characters 2 to 5. All coloured characters share one Counter.
				int para0 = Math.max(highlightStart - itemOffsets[i], 0);
				int para1 = Math.min((highlightStart - itemOffsets[i]) + highlightLength, item.length());
				if (para0 < para1) {
					format = new Counter[item.length()];
					Counter counter = new Counter();
					counter.value = highlightColor;
					for (int j = para0; j < para1; j++) {
						format[j] = counter;
					}
				}
			}
			// Mirrored text is anchored at the right edge; row i sits lineHeight*i below
			// scrollOffset.
			getTheme().drawText(g, item, format, width, isMirrored() ? width : 0,
					(0 + scrollOffset) + (lineHeight * i), true, 0, isMirrored());
		}
	}

	/**
	 * Only codes 1 and 3 scroll, and only when scrolling is enabled. UP moves one line toward the
	 * top and DOWN one line toward the bottom.
	 */
	public void onKey(int keyCode, int type, int state, boolean highPriority) {
		if (scrollEnabled && (1 == keyCode || 3 == keyCode)) {
			if (state == Canvas.UP) {
				scrollNext();
			} else if (state == Canvas.DOWN) {
				scrollPrevious();
			}
			updateScrollBar();
		}
	}

	/**
	 * items and every entry must be non-null; offsets are rebuilt on each call, while scrollOffset
	 * is kept.
	 */
	public void setItems(String[] items) {
		this.items = items;
		int pos = 0;
		itemOffsets = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			itemOffsets[i] = pos;
			pos += items[i].length();
		}
	}

	public void scrollNext() {
		if (scrollEnabled) {
			velocity += getTheme().getLineHeight();
		}
		resetAutoScroll();
	}

	public void scrollPrevious() {
		if (scrollEnabled) {
			velocity -= getTheme().getLineHeight();
		}
		resetAutoScroll();
	}

	/**
	 * Replaces any pending distance with row lines toward the bottom, measured from the current
	 * offset and animated rather than jumped.
	 */
	public void setOffset(int row) {
		velocity = -getTheme().getLineHeight() * row;
	}

	/**
	 * Same drag handling as a scroll container: event 4 records y, and event 7 accepts moves
	 * larger than getUnit(). Each accepted step feeds velocity and restarts the hide timer.
	 */
	public void onResize(int event, int type, int y, int count) {
		if (scrollEnabled) {
			if (4 == event) {
				lastDragY = y;
				updateScrollBar();
			} else if (7 == event) {
				if (Math.abs(y - lastDragY) > getUnit()) {
					velocity += (y - lastDragY);
					lastDragY = y;
					updateScrollBar();
				}
			}
			resetAutoScroll();
		}
	}

	/**
	 * Shows the bar only when scrolling is enabled, and restarts the three-second hide timer.
	 */
	public void resetAutoScroll() {
		scrollBar.setFocusable(scrollEnabled);
		lastTouchTime = System.currentTimeMillis();
	}

	public void stopScroll() {
		scrollBar.setFocusable(false);
	}

	/**
	 * Content height is item count times line height; 30 items of height 20 give 600.
	 */
	private void updateScrollBar() {
		int size = items.length * getTheme().getLineHeight();
		scrollBar.setScroll(-scrollOffset, getHeight2(), size);
	}

	/**
	 * On event 8, places the bar along the right edge if the content is taller than the view;
	 * otherwise hides it.
	 */
	public void onEvent(int event, Object args) {
		if (8 == event) {
			int scroll = scrollBar.getOrigin().getHeight();
			int size = items.length * getTheme().getLineHeight();
			if (size > getHeight2()) {
				scrollBar.setBoundsRect(getWidth() - scroll, 0, scroll, getHeight2());
				resetAutoScroll();
			} else {
				stopScroll();
			}
		}
	}

	/**
	 * A lastTouchTime of 0 means no input yet, so the bar is not hidden before the first touch.
	 * Velocity drains by halves, at least 3 downward and at least 1 upward, before the spring-back
	 * from over-scroll runs.
	 */
	public void refreshAll() {
		super.refreshAll();

		if (scrollEnabled) {
			if (lastTouchTime != 0 && (System.currentTimeMillis() - lastTouchTime) > 3000) {
				stopScroll();
			}
			if (velocity != 0) {
				beginUpdate();
				if (velocity > 0) {
					int jump = Math.max(3, velocity >> 1);
					velocity -= jump;
					scrollOffset += jump;
					repaint();
				} else {
					int jump = Math.max(1, (-velocity) >> 1);
					velocity += jump;
					scrollOffset -= jump;
					repaint();
				}
				updateScrollBar();
				endUpdate();
			} else if (scrollOffset > 0) {
				beginUpdate();
				int jump = Math.max(1, scrollOffset >> 1);
				scrollOffset -= jump;
				repaint();
				updateScrollBar();
				endUpdate();
			} else if (scrollOffset < 0) {
				beginUpdate();
				int height = items.length * getTheme().getLineHeight();
				int lastY = height + scrollOffset;
				if (height < getHeight2()) {
					int jump = -(scrollOffset / 2);
					scrollOffset += jump;
					repaint();
					updateScrollBar();
				} else if (lastY < getHeight2()) {
					int jump = Math.max(1, (getHeight2() - lastY) >> 1);
					scrollOffset += jump;
					repaint();
					updateScrollBar();
				}
				endUpdate();
			}
		}
	}

	/**
	 * from counts characters across all items joined; a negative from turns highlighting off.
	 */
	public void setHighlight(int from, int length) {
		highlightStart = from;
		highlightLength = length;
		repaint();
	}
}
