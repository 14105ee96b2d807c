package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A container of layered items. Every item gets the content bounds of the
 * group, and pointer and key events go to the topmost item that accepts them.
 */
public class ComponentGroup extends Widget {
	/**
	 * A value of exactly 0 on either axis counts as no position: children are then not resized.
	 */
	private double lastX;

	private double lastY;

	/**
	 * The contained components.
	 */
	private Vector items = new Vector();

	/**
	 * The child that receives the key events, if there is one.
	 */
	private ItemBase pressedChild;

	/**
	 * The last press position and the click count.
	 */
	private int lastPressX, lastPressY, clickCount;

	/**
	 * The last press time, for click generation.
	 */
	private long lastPressTime;

	/**
	 * Creates an empty group.
	 */
	public ComponentGroup() {
		super();
		this.setVisible(true);
	}

	/**
	 * Adds an item after the last child whose index is not greater than its own.
	 * 
	 * @param item the item to add
	 */
	public void addChild(ItemBase item) {
		int position = 0;
		if (getChildCount() > 0) {
			// Scanning from the end puts the item after the last ItemBase whose index is not above
			// its own, so equal indexes keep add order. Children with indexes 0, 1, 1, 3 and a new
			// 1 give position 3.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				Widget w = getChild(i);
				if (w instanceof ItemBase) {
					ItemBase other = (ItemBase) w;
					if (item.getIndex() >= other.getIndex()) {
						position = i + 1;
						break;
					}
				}
			}
		}
		item.setContent(this);
		// items keeps add order, while the child order follows the index.
		items.addElement(item);
		insertChild(item, position);
		invalidate();
	}

	/**
	 * Returns an enumeration listing the items of this group.
	 * @return the children
	 */
	public Enumeration getItems() {
		return items.elements();
	}

	@Override
	public void onEvent(int type, Object arg) {
		if (type == 8) {
			Rectangle box = getContentBounds();
			final int x = box.getX(), y = box.getY(), width = box
					.getWidth(), height = box.getHeight();
			if (width > 0 && height > 0) {
				for (Enumeration e = getItems(); e.hasMoreElements();) {
					ItemBase item = (ItemBase) e.nextElement();

					// Every item is layered over the full content bounds.
					item.setBoundsRect(x, y, width, height);
					if (this.lastX != 0 && this.lastY != 0) {
						item.resize(lastX, lastY);
					}
				}
			}
		}
	}

    private Bounds bounds2;
	private Viewport viewport;
	
	public void setViewport(Viewport bounds) {
		viewport = bounds;
	}

	/**
	 * Clamps the position to the real bounds of the selector's current level.
	 */
	public void setItemSelector(ItemSelector levels) {
		CellRect c = levels.getCurrent();
		setViewport(new Viewport(c.minRealX, c.minRealY, c.maxRealX, c.maxRealY));
	}

	public void setPosition(double x, double y) {
		if (viewport != null) {
				x = Math.max(Math.min(x, viewport.getX()), viewport.getWidth());
				y = Math.min(Math.max(y, viewport.getY()), viewport.getHeight());	
		}
		
		if (bounds2 != null) {
				x = Math.min(Math.max(x, bounds2.getMinX()), bounds2.getMaxX());
				y = Math.min(Math.max(y, bounds2.getMinY()), bounds2.getMaxY());
		}
		this.lastX = x;
		this.lastY = y;
		// Children are resized at once, not on the next layout.
		refreshChildren();
	}


	public double getLastY() {
		return this.lastY;
	}
	
	public double getLastX() {
		return this.lastX;
	}

	public void refreshChildren() {
		if ( getWidth() > 0 && getHeight2() > 0 &&
				this.lastX != 0 && this.lastY != 0) {
			// The resizes are bracketed by one update.
			beginUpdate();
			for (Enumeration e = getItems(); e.hasMoreElements();) {
				ItemBase item = (ItemBase) e.nextElement();
				item.resize(this.lastX, this.lastY);
			}
			endUpdate();
		}
	}

	/**
	 * On a press of a positive key, notifies the pointer listeners.
	 * 
	 * @param type the type of event
	 * @param key the key
	 * @param keycode the key code
	 * @param modifier the modifier state
	 */
	public void onKey(int type, int key, int keycode, boolean modifier) {
		switch (type) {
		case 1:
		case 3:
			// Only a press (type 1) of a positive key reaches the pointer listeners; type 3 does
			// nothing.
			if (key > 0 && type == 1) {
				switch (key) {
				default:
					notifyPointerListeners(type, key);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Passes a press to the topmost child that accepts it, and turns a release
	 * near the last press into a click.
	 * 
	 * @param type the type of the event
	 * @param x the x offset of the event
	 * @param y the y offset of the event
	 * @param pointerId the time of the event
	 * @param src receives the press target
	 */
	public void handlePointer(int type, int x, int y, long pointerId,
			Placement src) {
		if (type == 4) {
			lastPressX = x;
			lastPressY = y;
			
			// If any children can handle this pointer, pass it down
			ItemBase target = null;
			for (int i = getChildCount() - 1; i >= 0; i--) {
				Widget w = getChild(i);
				if (w instanceof ItemBase) {
					ItemBase item = (ItemBase) w;
					// Mirrored x of the child's left edge: group width 200, child at 10 with width
					// 50 gives 140.
					int b = isMirrored() ? getWidth() - w.getWidth() - w.getX()
							: w.getX();
					final int rx = x - b;
					final int ry = y - w.getY();
					// Check if the pointer is actually over the widget, not just
					// the bounding box
					if (w.isFocusable2() && w.getBounds().contains(x, y)
							&& item.isSelectable(rx, ry)) {
						// Among children that contain the point and accept it, the highest index
						// wins; a tie keeps the one found first, nearest the end.
						if (target != null) {
							if (item.getIndex() > target.getIndex()) {
								target = item;
							}
						} else {
							target = item;
						}
					}
				}
			}

			// With no taker, every child still sees the press and the group becomes the press
			// target.
			if (target == null) {
				for (int i = 0; i < getChildCount(); i++) {
					Widget w = getChild(i);
					int b = isMirrored() ? getWidth() - w.getWidth() - w.getX()
							: w.getX();
					w.handlePointer(type, x - b, y - w.getY(), pointerId, src);
				}

				// This is the press target, so any release results in the
				// notification
				// being sent
				src.place(this, x, y);
				onResize(type, x, y, 0);
			} else {
				int b = isMirrored() ? getWidth() - target.getWidth()
						- target.getX() : target.getX();
				target.handlePointer(type, x - b, y - target.getY(), pointerId,
						src);
			}
		} else {
			// Send the event to any listeners
			onResize(type, x, y, 0);

			// Generate click events
			if (type == 5
					&& getBounds().containsLocal(x, y)
					&& Math.abs(lastPressX - x) < 7
					&& Math.abs(lastPressY - y) < 7) {
				// A release (type 5) inside the group within 7 pixels of the last press on both
				// axes is a click. pointerId serves as the time: within 500 of the previous click
				// the count rises, otherwise it restarts at 1.
				if (pointerId - lastPressTime <= 500L) {
					clickCount++;
				} else {
					clickCount = 1;
				}
				lastPressTime = pointerId;
				onResize(6, x, y, clickCount);
			}
		}
	}

	@Override
	public void handleKey(int type, int cmd, int repeat, boolean shift) {
		if (1 == type) {
			int topIndex = -1;
			// Chosen afresh on each press (type 1); later key types go to the same child until the
			// next press.
			pressedChild = null;
			for (Enumeration e = getItems(); e.hasMoreElements();) {
				ItemBase item = (ItemBase) e.nextElement();
				if (item.isFocusable2()) {
					// A negative index declines; the highest index takes the key, so a child
					// returning Integer.MAX_VALUE wins.
					int index = item.findIndex(cmd, repeat);
					if (index > topIndex) {
						topIndex = index;
						pressedChild = item;
					}
				}
			}
		}
		if (pressedChild != null) {
			pressedChild.handleKey(type, cmd, repeat, shift);
		} else {
				onKey(type, cmd, repeat, shift);
		}
	}

	/**
	 * Returns true for the commands this group reacts to.
	 */
	public boolean hoverFocused(int type, int command) {
		return (command == Canvas.LEFT || command == Canvas.RIGHT
				|| command == Canvas.UP || command == Canvas.DOWN || command == Canvas.FIRE);
	}

	/**
	 * Always accepts the key.
	 */
	public boolean routeKey(int type, int command, int repeat) {
		return true;
	}
}
