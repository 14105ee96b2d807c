/*
 * Stacks its children in one column and scrolls them with an eased animation. Drags, arrow keys
 * and focus moves add to dragOffset, a pending distance. Each refreshAll moves part of that
 * distance into scrollOffset, re-places the children and updates the overlay scroll bar. When
 * nothing is pending, it pulls the content back if it went past the top or bottom. The bar appears
 * when the content is taller than the view and hides after about three seconds without an update.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class ScrollableContainer extends Widget {

	/**
	 * Vertical shift applied to every child; a positive value means the content has been pulled
	 * down past the top.
	 */
	private int scrollOffset;
	/**
	 * Distance still waiting to be scrolled; refreshAll drains it step by step.
	 */
	private int dragOffset;
	private int lastDragY;
	private ScrollBar scrollBar;
	/**
	 * Child that receives forwarded pointer events after the press that captured it.
	 */
	private Widget dragTarget = null;
	/**
	 * Multiplier of the line height used when a key scroll finds no child to focus; it grows up to
	 * 5 while code 3 repeats.
	 */
	private int keyStep = 0;
	private long lastScrollTime;

	public ScrollableContainer() {
		scrollBar = new ScrollBar(1);
		addOverlay(scrollBar);
	}

	/**
	 * For events 13, 14 and 8, lays children out top to bottom. Each child whose isFocusable2 is
	 * true gets the full content width and the height that getAnchorX returns, shifted by
	 * scrollOffset; other children are skipped. The bar then sits on the left edge, or on the
	 * right edge when mirrored.
	 */
	public void onEvent(int event, Object args) {
		if (event == 13 || event == 14 || event == 8) {
			Rectangle rect = getContentBounds();
			int ini_top = rect.getX();
			int y = rect.getY();
			int contentWidth = rect.getWidth();
			int contentHeight = rect.getHeight();
			if (contentWidth <= 0 || contentHeight <= 0) {
				return;
			}
			int sy = 0;
			for (int i = 0; i < getChildCount(); i++) {
				Widget child = getChild(i);
				if (child.isFocusable2()) {
					int ch = child.getAnchorX(contentWidth);
					child.setBoundsRect(ini_top, y + scrollOffset + sy, contentWidth, ch);
					sy += ch;
				}
			}
			int iniX = scrollBar.getOrigin().getHeight();
			scrollBar.setBoundsRect(ini_top + (isMirrored() ? contentWidth - iniX : 0), y, iniX, contentHeight);
		}
	}

	/**
	 * Event 4 records the starting y. Event 7 adds movement to the pending scroll only after it
	 * exceeds getUnit(), so small jitter is ignored, and the reference point moves with each
	 * accepted step.
	 */
	public void onResize(int event, int type, int y, int count) {
		if (4 == event) {
			lastDragY = y;
		} else if (7 == event) {
			if (Math.abs(y - lastDragY) > getUnit()) {
				dragOffset += (y - lastDragY);
				lastDragY = y;
				updateScrollBar();
			}
		}
	}

	/**
	 * Content height runs from the first child's top to the last child's bottom; children spanning
	 * y 10 to 610 give 600. Only when that exceeds the view does the bar show at position
	 * -scrollOffset and restart the hide timer.
	 */
	private void updateScrollBar() {
		Widget first = getFirstChild();
		Widget last = getLastChild();
		if (first != null && last != null) {
			int prefSize = (last.getY() + last.getHeight2()) - first.getY();
			if (prefSize > getHeight2()) {
				scrollBar.setScroll(-scrollOffset, getHeight2(), prefSize);
				lastScrollTime = System.currentTimeMillis();
				scrollBar.setFocusable(true);
			} else {
				scrollBar.setFocusable(false);
			}
		}
	}

	/**
	 * Moves children without resizing them, using the heights from the last full layout; the
	 * animation uses this every frame.
	 */
	private void layoutChildren() {
		Rectangle rect = getContentBounds();

		int sy = 0;
		for (int i = 0; i < getChildCount(); i++) {
			Widget child = getChild(i);
			if (child.isFocusable2()) {
				int ch = child.getAnchorX(rect.getWidth());
				child.setPosition(rect.getX(), rect.getY() + scrollOffset + sy);
				sy += ch;
			}
		}
	}

	/**
	 * Codes 1 and 3 handle UP and DOWN. Code 1 resets the step to 1, and code 3 raises it by one
	 * after each press up to 5, so held keys scroll faster. A focused child that consumes the key
	 * through hoverFocused stops the focus move.
	 */
	public void handleKey(int keyCode, int type, int state, boolean highPriority) {
		boolean handled = false;
		switch (keyCode) {
			case 1:
				keyStep = 1;
				// falls through
			case 3:
				boolean previous = false, next = false;
				Widget focused = getFocusedChild();
				switch (state) {
					case Canvas.UP:
						if (focused != null) {
							if (!focused.hoverFocused(type, state)) {
								next = true;
							}
						} else {
							next = true;
						}
						break;
					case Canvas.DOWN:
						if (focused != null) {
							if (!focused.hoverFocused(type, state)) {
								previous = true;
							}
						} else {
							previous = true;
						}
						break;
				}
				// With no earlier child to focus, the view scrolls toward the top by keyStep
				// lines. Otherwise, a target above the top edge is scrolled fully into view before
				// it takes focus.
				if (next) {
					Widget target = findPrevFocus();
					if (target == null) {
						dragOffset += getTheme().getLineHeight() * keyStep;
					} else {
						if (target.getY() < 0) {
							int ajust = 0 - target.getY();
							dragOffset += ajust;
						}
						target.requestFocus();
					}
					handled = true;
				} else if (previous) {
					Widget target = findNextFocus();
					if (target == null) {
						dragOffset -= getTheme().getLineHeight() * keyStep;
					} else {
						if (target.getY() + target.getHeight2() > getHeight2()) {
							int ajust = target.getY() + target.getHeight2() - getHeight2();
							dragOffset -= ajust;
						}
						target.requestFocus();
					}
					handled = true;
				}
				if (keyCode == 3) {
					keyStep = Math.min(5, keyStep + 1);
				}
		}
		if (!handled) {
			super.handleKey(keyCode, type, state, highPriority);
		}
	}

	/**
	 * On event 4, a hit on another widget makes that widget the drag target and captures the
	 * pointer to this container through placement.place; later events are forwarded to that
	 * target. A hit on the container itself clears the target.
	 */
	public void handlePointer(int event, int x, int y, long time, Placement placement) {
		super.handlePointer(event, x, y, time, placement);
		if (event == 4) {
			if (equals(placement.target)) {
				dragTarget = null;
			} else {
				dragTarget = placement.target;
				lastDragY = placement.offsetY;
				updateScrollBar();
				placement.place(this, placement.offsetX, placement.offsetY);
			}
		} else if (dragTarget != null) {
			dragTarget.handlePointer(event, x, y, time, placement);
		}
	}

	/**
	 * Searches from just after the focused child only while it is placed inside the parent and
	 * starts above the bottom edge; otherwise the search starts at the first child.
	 */
	private Widget findNextFocus() {
		Widget focused = getFocusedChild();
		int i = -1;
		if (focused != null && focused.isInsideParent() && focused.getY() < getHeight2()) {
			i = indexOfChild(focused);
		}
		int size = getChildCount();
		for (int j = i + 1; j < size; j++) {
			Widget next = getChild(j);
			if (next.isVisible() && next.isInsideParent()) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Searches backwards from the focused child only while it reaches below the top edge.
	 * Otherwise i stays -1, the loop never runs, and null is returned.
	 */
	private Widget findPrevFocus() {
		Widget focused = getFocusedChild();
		int i = -1;
		if (focused != null && focused.isInsideParent() && focused.getY() + focused.getHeight2() > 0) {
			i = indexOfChild(focused);
		}
		for (int j = i - 1; j >= 0; j--) {
			Widget next = getChild(j);
			if (next.isVisible() && next.isInsideParent()) {
				return next;
			}
		}
		return null;
	}

	public void refreshAll() {
		super.refreshAll();

		if (getChildCount() > 0) {
			// Hides the bar once 3000 ms have passed since the last update that showed it.
			if (scrollBar.isFocusable2() && (System.currentTimeMillis() - lastScrollTime) > 3000) {
				scrollBar.setFocusable(false);
			}
			if (dragOffset != 0) {
				beginUpdate();
				// Each frame takes half of the remaining distance, at least 3 when positive and at
				// least 1 when negative. For example, dragOffset 20 moves 10, 5, 3 and 3, then
				// back 1, for a total of 20.
				if (dragOffset > 0) {
					int jump = Math.max(3, dragOffset >> 1);
					dragOffset -= jump;
					scrollOffset += jump;
					layoutChildren();
				} else {
					int jump = Math.max(1, (-dragOffset) >> 1);
					dragOffset += jump;
					scrollOffset -= jump;
					layoutChildren();
				}
				updateScrollBar();
				endUpdate();
			} else if (scrollOffset > 0) {
				beginUpdate();
				int jump = Math.max(1, scrollOffset >> 1);
				scrollOffset -= jump;
				layoutChildren();
				updateScrollBar();
				endUpdate();
			} else if (scrollOffset < 0) {
				beginUpdate();
				Widget last = getLastChild();
				int height = (last.getY() + last.getHeight2()) - getFirstChild().getY();
				int lastY = height + scrollOffset;
				if (height < getHeight2()) {
					int jump = -(scrollOffset / 2);
					scrollOffset += jump;
					layoutChildren();
					updateScrollBar();
				} else if (lastY < getHeight2()) {
					int jump = Math.max(1, (getHeight2() - lastY) >> 1);
					scrollOffset += jump;
					layoutChildren();
					updateScrollBar();
				}
				endUpdate();
			}
		}
	}
}
