/*
 * Base node of a widget tree drawn with MIDP Graphics. Each widget keeps bounds in its parent's
 * coordinates, content bounds inset by its layout, optional children and overlays, and one
 * listener list. State changes pass through propagateState, which calls the onEvent hook with
 * integer codes: 8 for a resize or invalidate, 9 and 10 for focusable on and off, 11 and 12 for
 * focus gained and lost, 13 and 14 for a child added and removed, and 15 for detachment. Repaint
 * requests climb toward the root, translating coordinates on the way, while paint descends and
 * clips each child. Paint, childAt, repaintRegion and refreshAll treat a widget whose focusable
 * flag is false as hidden.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Widget {

	/**
	 * The pointer tolerance in pixels for click detection. The static initializer replaces this
	 * value.
	 */
	public static int unit = 4;
	/**
	 * -1 inherits mirroring from the parent, 0 means not mirrored, and any other value means
	 * mirrored.
	 */
	private int mirrorMode = -1;
	
	/**
	 * Only a non-zero alpha byte causes a background fill, so the default black with zero alpha
	 * paints nothing.
	 */
	private int backgroundColor = 0x000000;
	private int foregroundColor = 0xFF000000;
	
	private Rectangle bounds = Rectangle.EMPTY;
	private Rectangle contentBounds = Rectangle.EMPTY;
	private Drawable layout = Padding.ZERO;
	private boolean visible = true;
	private boolean focused = false;
	
	private static final TextRenderer defaultTheme = new DefaultFont();
	private TextRenderer theme;
	private Vector children;
	protected Vector overlays;
	private Widget parent;
	private boolean focusable = true;
	private Vector listeners;
	private long lastClickTime;
	private int clickCount;
	private Object userData;
	private Widget activeChild;
	private ObjectRegistry style =  ObjectRegistry.getInstance();

	private int dragStartX;
	private int dragStartY;
	private boolean paintSuspended;
	private boolean repaintPending;
	/**
	 * Shared by all widgets. Once set, requestFocus accepts only widgets inside the owner's
	 * subtree.
	 */
	private static Widget focusOwner;

protected int getUnit(){return unit;}
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBoundsRect(int i, int j, int k, int l) {
		setBounds(new Rectangle(i, j, k, l));
	}

	public void placeIn(Cursor grid, Size size) {
		setBounds(new Rectangle(grid.getX(), grid.getY(), size.getWidth(),
				size.getHeight()));
	}

	/**
	 * Equal bounds return without events or repaint. A size change sends event 8 and repaints the
	 * whole widget. A pure move under a parent repaints one local region that covers both the old
	 * and the new position.
	 */
	public void setBounds(Rectangle rect) {
		if (rect == null) {
			throw new IllegalArgumentException("null");
		}
		if (bounds.equals(rect)) {
			return;
		}
		Rectangle oldBounds = bounds;
		bounds = rect;
		contentBounds = layout.inset(new Rectangle(0, 0, rect.getWidth(), rect.getHeight()));
		if (oldBounds.getWidth() != rect.getWidth()
				|| oldBounds.getHeight() != rect.getHeight()) {
			propagateState(8, null);
			repaint();
		} else if (getParent() != null) {
			int outdiffX = oldBounds.getX() - rect.getX();
			int outdiffY = oldBounds.getY() - rect.getY();
			// Moving left from x=10 to x=4 gives outdiffX 6, so the region runs from 0 with width
			// w+6 and reaches the old spot. Moving right from 4 to 10 gives -6, so the region
			// starts at -6.
			repaintRegion(Math.min(outdiffX, 0), Math.min(outdiffY, 0),
					rect.getWidth() + Math.abs(outdiffX), rect.getHeight()
					+ Math.abs(outdiffY));
		} else {
			repaint();
		}
	}

	public void setSize(int width, int height) {
		setBoundsRect(this.getX(), this.getY(), width, height);
	}

	public Size getSize() {
		return new Size(this.getWidth(), this.getHeight2());
	}

	public void setPosition(int x, int y) {
		setBoundsRect(x, y, this.getWidth(), this.getHeight2());
	}

	public Rectangle getContentBounds() {
		return contentBounds;
	}

	public Insets getLayoutArea() {
		return layout.getInsets();
	}

	public Drawable getLayout() {
		return layout;
	}

	public void setLayout(Drawable layoutScheme) {
		if (layoutScheme == null) {
			throw new IllegalArgumentException("null");
		}
		layout = layoutScheme;
		// Recomputes the inset area in local coordinates but does not repaint.
		contentBounds = layout.inset(new Rectangle(0, 0, getWidth(), getHeight2()));
	}

	public int getX() {
		return bounds.getX();
	}

	public int getY() {
		return bounds.getY();
	}

	public int getWidth() {
		return bounds.getWidth();
	}

	public int getHeight2() {
		return bounds.getHeight();
	}

	public int getHeight() {
		return bounds.getHeight();
	}

	public Size getOrigin() {
		return new Size(0, 0);
	}

	public int getAnchorX(int width) {
		return getOrigin().getHeight();
	}

	public int getChildCount() {
		return children == null ? 0 : children.size();
	}

	public Widget getParent() {
		return parent;
	}

	public void applyDefaultStyle() {
		this.applyStyle(false);
	}

	/**
	 * Re-runs the overridable setStyle with the stored registry, so subclasses can re-read entries
	 * from it. A recursive call visits children from last to first.
	 */
	public void applyStyle(boolean recursively) {
		this.setStyle(this.style);
		if (!recursively || children == null) {
			return;
		}
		for (int i = children.size() - 1; i >= 0; --i) {
			this.getChild(i).applyStyle(recursively);
		}
	}

	public void setStyle(ObjectRegistry sheet) {
		this.setStyleRecursive(sheet, false);
	}

	/**
	 * Only stores the registry; re-reading it is left to overrides of setStyle.
	 */
	public void setStyleRecursive(ObjectRegistry sheet, boolean recursively) {
		this.style = sheet;
		if (!recursively || children == null) {
			return;
		}
		for (int i = children.size() - 1; i >= 0; --i) {
			this.getChild(i).setStyleRecursive(sheet, recursively);
		}
	}

	public ObjectRegistry getStyle() {
		return style;
	}

	protected boolean canTakeFocus() {
		return false;
	}

	/**
	 * A widget without a parent cannot take focus. If a focusable, attached focusOwner exists, the
	 * request goes ahead only when that owner is this widget or one of its ancestors. Then the
	 * owner is cleared, the parent chain marks this widget as focused at every level, and the
	 * finally block gives focus to the first visible child whose bounds lie inside this widget's
	 * bounds, if no child holds focus yet. Exceptions are printed and swallowed, but the finally
	 * block still runs.
	 */
	public void requestFocus() {
		if (parent == null) {
			System.out.println("No parent found for focus");
			return;
		}
		if (focusOwner != null
				&& (focusOwner.isFocusable2() && focusOwner.parent != null)) {
			Widget owner = this;
			boolean focusOwned = false;
			do {
				if (owner.equals(focusOwner)) {
					focusOwned = true;
				}
			} while ((owner = owner.getParent()) != null);
			if (!focusOwned) {
				return;
			}
		}
		try {
			focusOwner = null;
			parent.changeFocus(this);
			repaint();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (this.getFocusedChild() == null) {
				for (int i = 0; i < this.getChildCount(); ++i) {
					Widget widget = this.getChild(i);
					if (widget.isVisible()
							&& this.getBounds().containsRect(widget.getBounds())) {
						widget.requestFocus();
						break;
					}
				}
			}
		}
	}

	/**
	 * Runs bottom-up. It claims focusOwner for the first child whose canTakeFocus returns true
	 * after requestFocus cleared it, which the base class never does. It unfocuses the previous
	 * sibling, then continues upward only while this widget is visible.
	 */
	private void changeFocus(Widget child) {
		if (focusOwner == null && child.canTakeFocus()) {
			focusOwner = child;
		}
		Widget oldOwner = this.getFocusedChild();
		if (oldOwner != null && !oldOwner.equals(child)) {
			oldOwner.setFocused(false);
		}
		child.setFocused(true);
		if (parent != null && this.isVisible()) {
			parent.changeFocus(this);
		}
	}

	public boolean isEffectivelyFocused() {
		// True only if this widget and every ancestor up to the root are both visible and focused.
		if (visible & focused) {
			if (parent != null) {
				return parent.isEffectivelyFocused();
			}
			return true;
		}
		return false;
	}

	public boolean isFocused() {
		return focused;
	}

	/**
	 * The change goes down the chain of focused descendants, and each one receives event 11 or 12
	 * and a "Focused" notification, so nested widgets learn that their effective focus changed.
	 */
	private void setFocused(boolean focus) {
		if (focused != focus) {
			focused = focus;
			Widget owner = this;
			do {
				owner.propagateState(focus ? 11 : 12, null);
				owner.notifyEvent("Focused");
			} while ((owner = owner.getFocusedChild()) != null);
			repaint();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean isVisible) {
		visible = isVisible;
	}

	/**
	 * Searches after the focused child to the end, then wraps around from index 0 up to just
	 * before it; the focused child itself is never chosen again. With 4 children and index 2
	 * focused, the order is 3, 0, 1. It returns null when nothing qualifies.
	 */
	public Widget nextFocusable() {
		if (children == null) {
			return null;
		}
		Widget refChild = this.getFocusedChild();
		int refChildIndex = refChild == null ? -1 : children
				.indexOf(refChild);
		for (int i = refChildIndex + 1; i < children.size(); ++i) {
			Widget widget = this.getChild(i);
			if (widget.isVisible() && widget.isFocusable2()) {
				widget.requestFocus();
				return widget;
			}
		}
		for (int i = 0; i < refChildIndex; ++i) {
			Widget widget = this.getChild(i);
			if (widget.isVisible() && widget.isFocusable2()) {
				widget.requestFocus();
				return widget;
			}
		}
		return null;
	}

	public Widget previousFocusable() {
		if (children == null) {
			return null;
		}
		Widget refChild = this.getFocusedChild();
		// Without a focused child, the start index is size, so the search begins at the last
		// child.
		int refChildIndex = refChild == null ? children.size() : children
				.indexOf(refChild);
		for (int i = refChildIndex - 1; i >= 0; --i) {
			Widget widget = this.getChild(i);
			if (widget.isVisible() && widget.isFocusable2()) {
				widget.requestFocus();
				return widget;
			}
		}
		for (int i = children.size() - 1; i > refChildIndex; --i) {
			Widget widget = this.getChild(i);
			if (widget.isVisible() && widget.isFocusable2()) {
				widget.requestFocus();
				return widget;
			}
		}
		return null;
	}

	public Widget getFocusedChild() {
		Enumeration it = this.getChildren();
		while (it != null && it.hasMoreElements()) {
			Widget widget = (Widget) it.nextElement();
			if (widget.focused) {
				return widget;
			}
		}
		return null;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object obj) {
		userData = obj;
	}

	/**
	 * Tests overlap with the parent's local area 0..width by 0..height. A child at x=-5 with width
	 * 10 overlaps, and one at x=-10 with width 10 does not.
	 */
	public boolean isInsideParent() {
		if (!focusable) {
			return false;
		}
		if (parent == null) {
			return false;
		}
		if (parent.getWidth() == 0 || parent.getHeight2() == 0) {
			return false;
		}
		return this.getX() < parent.getWidth()
				&& this.getY() < parent.getHeight2()
				&& this.getX() + this.getWidth() > 0
				&& this.getY() + this.getHeight2() > 0;
	}

	public boolean isFocusable2() {
		return focusable;
	}

	public void setFocusable(boolean isFocusable) {
		if (focusable != isFocusable) {
			focusable = isFocusable;
			if (parent != null) {
				this.propagateState(isFocusable ? 9 : 10,
						null);
			}
			repaint();
		}
	}

	private boolean hasAncestor(Widget widget) {
		for (Widget owner = parent; owner != null; owner = owner.parent) {
			if (owner == widget) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Overlays take this widget as parent but stay out of children, so they are painted after all
	 * children yet are never hit by childAt or chosen for focus.
	 */
	protected void addOverlay(Widget painter) {
		if (painter == null) {
			throw new IllegalArgumentException("null");
		}
		if (painter == this || this.hasAncestor(painter)) {
			throw new IllegalArgumentException("cycle");
		}
		if (overlays == null) {
			overlays = new Vector();
		}
		overlays.addElement(painter);
		painter.parent = this;
	}

	public void addChild(Widget child) {
		this.insertChild(child, -1);
	}

	/**
	 * Re-adding a child to its current parent does nothing and keeps its position. A child from
	 * another parent is detached there first. A negative index appends, and an index past the end
	 * is clamped. The child starts unfocused, this widget receives event 13, and the child
	 * receives event 8 through invalidate.
	 */
	public synchronized void insertChild(Widget child, int index) {
		if (child == null) {
			throw new IllegalArgumentException("null");
		}
		if (child == this || this.hasAncestor(child)) {
			throw new IllegalArgumentException("cycle");
		}
		if (children == null) {
			children = new Vector();
		}
		if (child.parent != null) {
			if (child.parent.equals(this)) {
				return;
			}
			child.parent.removeChild(child);
		}
		if (index >= 0) {
			children.insertElementAt(child, Math.min(index, this.getChildCount()));
		} else {
			children.addElement(child);
		}
		child.parent = this;
		child.focused = false;
		this.propagateState(13, child);
		child.invalidate();
	}

	/**
	 * Sends event 14 to this widget and event 15 to the child, each naming the other. The child's
	 * focused flag is left as it is.
	 */
	public synchronized boolean removeChild(Widget child) {
		if (children == null || !children.removeElement(child)) {
			return false;
		}
		child.parent = null;
		this.propagateState(14, child);
		child.propagateState(15, this);
		return true;
	}

	public void removeAllChildren() {
		if (children != null) {
			// Removes from the last child down so the indices still to visit stay valid, and then
			// drops the vector itself.
			for (int i = children.size() - 1; i >= 0; --i) {
				this.removeChild((Widget) children.elementAt(i));
			}
		}
		children = null;
	}


	public Widget getChild(int index) {
		if (children == null) {
			return null;
		}
		// Returns null only when no vector exists. An emptied vector still throws for every index.
		if (index < 0 || index >= children.size()) {
			throw new IllegalArgumentException("Out of rang (" + children.size() + " child): " +index);
		}
		return (Widget) children.elementAt(index);
	}

	public Enumeration getChildren() {
		if (children == null) {
			return null;
		}
		return children.elements();
	}

	public Widget getFirstChild() {
		return children == null || children.isEmpty() ? null : (Widget) children.firstElement();
	}

	public Widget getLastChild() {
		return children == null || children.isEmpty() ? null : (Widget) children.lastElement();
	}

	public int indexOfChild(Widget child) {
		return child == null || children == null ? -1 : children
				.indexOf(child);
	}

	public void addChangeListener(InputListener l) {
		if (l == null) {
			throw new IllegalArgumentException("null");
		}
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(l);
	}

	/**
	 * Every alias appends to the same list, so the set variants add a listener rather than replace
	 * one.
	 */
	public void setSelectListener(InputListener l) { addChangeListener(l); }
	public void addSelectListener(InputListener l) { addChangeListener(l); }
	public void addListener(InputListener l) { addChangeListener(l); }
	public void setListener(InputListener l) { addChangeListener(l); }
	public void addFocusListener(InputListener l) { addChangeListener(l); }
	public void addInputListener(InputListener l) { addChangeListener(l); }

	/**
	 * All listener kinds share one list. This method reaches only Listener instances,
	 * dispatchEventToListeners only SelectListener instances and notifyPointerListeners only
	 * PointerListener instances. The size is read once, so a listener added during dispatch is not
	 * called in that round.
	 */
	public void notifyEvent(String msg) {
		if (listeners != null) {
			int size = listeners.size();
			Object listener;
			for (int i = 0; i < size; ++i) {
				listener = listeners.elementAt(i);
				if (listener instanceof Listener) {
					((Listener) listener).onStateChanged(this, msg);
				}
			}
		}
	}

	public void dispatchDefaultEvent() {
		this.dispatchEventToListeners(new Event());
	}

	public void dispatchEvent(Object msg) {
		this.dispatchEventToListeners(new Event(this, msg));
	}

	public void dispatchEventToListeners(Event ev) {
		// The source is always overwritten with this widget, even for an event built with another
		// source.
		ev.setSource(this);
		if (listeners != null) {
			int size = listeners.size();
			Object listener;
			for (int i = 0; i < size; ++i) {
				listener = listeners.elementAt(i);
				if (listener instanceof SelectListener) {
					((SelectListener) listener).onEvent(ev);
				}
			}
		}
	}

	public void notifyPointerListeners(int clickX, int clickY) {
		if (listeners != null) {
			int size = listeners.size();
			Object listener;
			for (int i = 0; i < size; ++i) {
				listener = listeners.elementAt(i);
				if (listener instanceof PointerListener) {
					((PointerListener) listener).onPointer(this, clickX, clickY);
				}
			}
		}
	}

	public TextRenderer getTheme() {
		// Falls back to the nearest ancestor's theme, and at the root to one DefaultFont shared by
		// all widgets.
		if (theme == null) {
			if (parent == null) {
				return defaultTheme;
			}
			return parent.getTheme();
		}
		return theme;
	}

	public void setTheme(TextRenderer theme) {
		this.theme = theme;
		this.invalidate();
	}

	public void setMirrorMode(int mode) {
		if (mirrorMode != mode) {
			// Only direct children on inherit mode (-1) are invalidated; deeper descendants
			// receive no event.
			mirrorMode = mode;
			invalidate();
			Enumeration it = this.getChildren();
			while (it != null && it.hasMoreElements()) {
				Widget child = (Widget) it.nextElement();
				if (child.mirrorMode == -1) {
					child.invalidate();
				}
			}
		}
	}

	public int getMirrorMode() {
		return mirrorMode;
	}

	public void setDirection(int mode) { setMirrorMode(mode); }
	public void setDirection(Integer mode) { setMirrorMode(mode.intValue()); }

	public boolean isMirrored() {
		if (mirrorMode == -1) {
			if (parent != null) {
				return parent.isMirrored();
			}
			return false;
		}
		return mirrorMode == 0 ? false : true;
	}

	public int getForeground() {
		return foregroundColor;
	}

	public void setForeground(int i) {
		foregroundColor = i;
	}

	public int getBackground() {
		return backgroundColor;
	}

	public void setBackground(int i) {
		backgroundColor = i;
	}

	public void invalidate() {
		invalidateTree(false);
	}

	public void invalidateTree(boolean inclChildren) {
		propagateState(8, null);
		if (!inclChildren || children == null) {
			return;
		}
		for (int i = 0; i < children.size(); ++i) {
			this.getChild(i).invalidateTree(inclChildren);
		}
	}

	public void paintBackground(Graphics graphics) {
		// 0x80FF0000 is filled; 0x00FFFFFF is skipped.
		if ((this.backgroundColor & 0xFF000000) != 0) {
			int oldColor = graphics.getColor();
			graphics.setColor(this.backgroundColor);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight2());
			graphics.setColor(oldColor);
		}
	}

	/**
	 * While suspended, paint and repaintRegion only record that a repaint is pending. endUpdate
	 * then issues one repaint if anything was deferred, while endUpdateQuiet(false) discards it.
	 */
	public void beginUpdate() {
		paintSuspended = true;
		repaintPending = false;
	}

	public void endUpdate() {
		endUpdateQuiet(true);
	}

	public void endUpdateQuiet(boolean force) {
		paintSuspended = false;
		if (force && repaintPending) {
			repaintPending = false;
			this.repaint();
		}
	}

	/**
	 * Saves the Graphics state, then draws the background, the layout, the content, every
	 * non-hidden child in list order so that later children are on top, and finally the overlays.
	 * Before each child the translation and clip are reset to their saved values. A child that
	 * lies only partly inside, or whose clip comes out empty, is still skipped or clipped
	 * correctly.
	 */
	protected synchronized void paint(Graphics g) {
		if (paintSuspended) {
			repaintPending = true;
			return;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int translateX = g.getTranslateX();
		int translateY = g.getTranslateY();
		int color = g.getColor();
		int strokeStyle = g.getStrokeStyle();
		this.paintBackground(g);
		layout.draw(g, 0, 0, this.getWidth(), this.getHeight2());
		g.setColor(this.getForeground());
		this.paintContent(g);
		Widget child;
		for (int i = 0; i < this.getChildCount(); ++i) {
			child = this.getChild(i);
			if (child.isFocusable2()) {
				Rectangle bnd = child.bounds;
				if (bnd.getX() + bnd.getWidth() >= 0
						&& bnd.getY() + bnd.getHeight() >= 0
						&& bnd.getX() <= this.getWidth()
						&& bnd.getY() <= this.getHeight2()) {
					// Graphics only offers relative translation, so the code adds the difference
					// between the saved and the current translation to get back to this widget's
					// origin.
					g.translate(translateX - g.getTranslateX(), translateY
							- g.getTranslateY());
					g.setClip(clipX, clipY, clipWidth, clipHeight);
					// When mirrored, x is measured from the right edge: with width 100, a child at
					// x=10 and width 20 is drawn at 70.
					g.translate(this.isMirrored() ? this.getWidth() - bnd.getX()
							- bnd.getWidth() : bnd.getX(), bnd.getY());
					g.clipRect(0, 0, bnd.getWidth(), bnd.getHeight());
					if (g.getClipWidth() <= 0 || g.getClipHeight() <= 0) {
						continue;
					}
					child.paint(g);
				}
			}
		}
		int count = overlays == null ? 0 : overlays.size();
		for (int i = 0; i < count; ++i) {
			child = (Widget) overlays.elementAt(i);
			if (child.isFocusable2()) {
				Rectangle bnd = child.bounds;
				if (bnd.getX() + bnd.getWidth() >= 0
						&& bnd.getY() + bnd.getHeight() >= 0
						&& bnd.getX() <= this.getWidth()
						&& bnd.getY() <= this.getHeight2()) {
					g.translate(translateX - g.getTranslateX(), translateY
							- g.getTranslateY());
					g.setClip(clipX, clipY, clipWidth, clipHeight);
					g.translate(this.isMirrored() ? this.getWidth() - bnd.getX()
							- bnd.getWidth() : bnd.getX(), bnd.getY());
					g.clipRect(0, 0, bnd.getWidth(), bnd.getHeight());
					if (g.getClipWidth() <= 0 || g.getClipHeight() <= 0) {
						continue;
					}
					child.paint(g);
				}
			}
		}
		g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		g.setColor(color);
		g.setStrokeStyle(strokeStyle);
	}

	public void repaint() {
		this.repaintRegion(0, 0, this.getWidth(), this.getHeight2());
	}

	/**
	 * Passes the region up by adding this widget's offset in the parent, measured from the right
	 * edge when the parent is mirrored. The chain stops at the root or at a hidden parent.
	 */
	public void repaintRegion(int x, int y, int w, int h) {
		if (paintSuspended) {
			repaintPending = true;
			return;
		}
		if (parent != null && parent.isFocusable2()) {
			int dx = bounds.getX();
			if (parent.isMirrored()) {
				dx = parent.getWidth() - this.getX() - this.getWidth();
			}
			parent.repaintRegion(dx + x, bounds.getY() + y, w, h);
		}
	}

	public Widget childAt(int pointerX, int pointerY) {
		// Tests children from last to first, so the topmost painted child wins. The point must be
		// in this widget's local coordinates.
		for (int i = this.getChildCount() - 1; i >= 0; --i) {
			Widget child = (Widget) children.elementAt(i);
			if (!child.isFocusable2() || !child.bounds.contains(pointerX, pointerY)) {
				continue;
			}
			return child;
		}
		return null;
	}

	public synchronized void refreshAll() {
		if (children == null) {
			return;
		}
		for (int i = this.getChildCount() - 1; i >= 0; --i) {
			Widget child = (Widget) children.elementAt(i);
			if (!child.isFocusable2()) {
				continue;
			}
			child.refreshAll();
		}
	}

	/**
	 * onKey runs here first. Key code 1 picks the currently focused child as the target and
	 * remembers it, and every other code goes to that remembered child, so a sequence stays with
	 * the child picked at code 1 even if focus moves.
	 */
	public void handleKey(int keyCode, int modifiers, int type, boolean global) {
		this.onKey(keyCode, modifiers, type, global);
		Widget curChild;
		if (1 == keyCode) {
			curChild = this.getFocusedChild();
			if (curChild != null) {
				curChild.handleKey(keyCode, modifiers, type, global);
			}
			activeChild = curChild;
		} else {
			if (activeChild != null) {
				activeChild
						.handleKey(keyCode, modifiers, type, global);
			}
		}
	}

	/**
	 * A press (type 4) records the start point and is passed to the topmost child under it, with
	 * coordinates shifted into the child's space. If no child is hit, it is placed and handled
	 * here. Every other event type is handled at this level only.
	 */
	public void handlePointer(int eventType, int x, int y, long time, Placement placement) {
		if (eventType == 4) {
			dragStartX = x;
			dragStartY = y;
			Widget picked = this.childAt(this.isMirrored() ? this.getWidth()
					- x : x, y);
			if (picked != null) {
				picked.handlePointer(eventType, x
						- (this.isMirrored() ? this.getWidth()
						- picked.getWidth() - picked.getX() : picked
						.getX()), y - picked.getY(), time, placement);
			} else {
				placement.place(this , x, y);
				onResize(eventType, x, y, 0);
			}
		} else {
			onResize(eventType, x, y, 0);
			// a release close to the press point counts as a click; quick repeats raise the click count
			if (eventType == 5
					&& (bounds.containsLocal(x, y)
					&& Math.abs(dragStartX - x) < unit)
					&& Math.abs(dragStartY - y) < unit) {
				// Releases at 1000, 1300 and 1700 ms give click counts 1, 2 and 3; a gap longer
				// than 500 ms resets the count to 1.
				if (time - lastClickTime <= 500L) {
					++clickCount;
				} else {
					clickCount = 1;
				}
				lastClickTime = time;
				onResize(6, x, y, clickCount);
			}
		}
	}

	public void propagateState(int keyCode, Object msg) {
		this.onEvent(keyCode, msg);
		// Only the focusable codes 9 and 10 reach visible descendants; every other code stays with
		// this widget.
		if (keyCode == 9
				|| keyCode == 10) {
			Widget child;

			for (int i = this.getChildCount() - 1; i >= 0; --i) {
				child = (Widget) children.elementAt(i);
				if (!child.isVisible()) {
					continue;
				}
				child.propagateState(keyCode, msg);
			}
		}
	}

	protected void paintContent(Graphics g) {
	}

	public void onKey(int keyCode, int modifiers, int type, boolean global) {
	}

	public boolean hoverFocused(int dX, int dY) {
		// Follows the chain of focused children and returns false at a widget with no focused
		// child, unless a subclass overrides it.
		Widget next = this.getFocusedChild();
		return next != null && next.hoverFocused(dX, dY);
	}

	public boolean routeKey(int action, int keyCode, int charCode) {
		Widget next = this.getFocusedChild();
		return next != null
				&& next.routeKey(action, keyCode, charCode);
	}

	public void onEvent(int keyCode, Object msg) {
	}

	public void onResize(int direction, int dX, int dY, int numClicks) {
	}

	static {
		// pointer tolerance scaled by the screen area
		Size res = PlatformDetector.getPlatform().getSize();
		// The integer division is by 12800: a 240x320 screen gives 76800/12800 = 6. A screen
		// smaller than 12800 pixels in area gives 0, and then no release meets the strict
		// less-than-unit click test.
		unit = res.getHeight() * res.getWidth()/12800;
	}

}
