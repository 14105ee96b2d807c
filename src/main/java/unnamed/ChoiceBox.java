package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item that has user-specified content.
 * 
 */
public class ChoiceBox extends Widget {
	/**
	 * Default theme key for choice item.
	 */
	public String selectLabel = "SELECT";

	/**
	 * Default theme key for selected-state choice item.
	 */
	public String selectedLabel = "SELECT-SELECTED";

	private int visibleRows;

	private String text = "";

	/**
	 * The width the lines were last wrapped for, or 0 to force a new wrap.
	 */
	private int cachedRowCount;

	private String[] lines;

	private Drawable normalStyle = Padding.ZERO;

	private Drawable selectedStyle = Padding.ZERO;
	
	private Icon icons;
	
	private int iconIndex;
	
	private boolean singleLine;

	/**
	 * Creates an instance with null content.
	 */
	public ChoiceBox() {
		this(null);
	}

	/**
	 * Creates an instance with the given content.
	 * @param text the content
	 */
	public ChoiceBox(String text) {
		// Defaults to 4 rows and wrapped, multi-line content.
		this(text, 4, false);
	}

	/**
	 * Creates an instance with the given content, row count and line mode.
	 * @param text the content
	 * @param rows the row count
	 * @param singleLine whether the content is kept on a single line
	 */
	public ChoiceBox(String text, int rows, boolean singleLine) {
		this.text = text;
		this.visibleRows = rows;
		this.singleLine = singleLine;
		this.setVisible(true);
		applyDefaultStyle();
	}

	@Override
	public void setStyle(ObjectRegistry style) {
		normalStyle = style.getStyle(selectLabel);
		selectedStyle = style.getStyle(selectedLabel);
		// Zero never equals a positive box width, so the next type-8 event rewraps with the new
		// padding.
		cachedRowCount = 0;
		super.setStyle(style);
	}

	@Override
	public void onEvent(int type, Object arg) {
		if (type == 8) {
			Rectangle box = normalStyle.inset(getContentBounds());
			final int width = box.getWidth(), height = box.getHeight();
			// An empty inset box keeps the previous lines, which stay null until a wrap or a
			// single-line assignment has run.
			if (width > 0 && height > 0) {
				if (this.icons != null && iconIndex != -1) {
					final int iw = this.icons.getWidth();
					// Number of lines narrowed by the icon: a 20-pixel icon with 12-pixel lines
					// gives 20/12 + 1 = 2.
					final int length = (this.icons.getHeight() / getTheme()
							.getLineHeight() + 1);
					// lines beside the icon are shortened by the icon width
					int[] w = new int[length];
					for (int i = 0; i < length; i++) {
						w[i] = iw;
					}
					// Single-line content is never wrapped, so it may be wider than the box.
					if	(singleLine) {
						lines = new String[] {text};
					} else if (lines == null || cachedRowCount != width) {
						lines = getTheme().wrap(getText(), width, isMirrored(), w, false);
					}
				} else {
					if	(singleLine) {
						lines = new String[] {text};
					} else if (lines == null || cachedRowCount != width) {
						lines = getTheme().wrap(getText(), width,
								isMirrored(), null, false);
					}
				}
			}
		}
	}

	@Override
	public int getAnchorX(final int width) {
		// A non-positive width gives 0 without wrapping.
		if (width <= 0) {
			return 0;
		}
		// Single-line height is one line plus the style's left and right padding, whatever the
		// width.
		if (singleLine) {
			return getTheme().getLineHeight()+normalStyle.getPadding().left
					+normalStyle.getPadding().right;
		}
		final int padX = getLayout().getPadding().left
		+ getLayout().getPadding().right
		+ normalStyle.getPadding().left + normalStyle.getPadding().right;
		// The text is wrapped to this: width 100, minus layout top and bottom 4, minus style top
		// and bottom 6, gives 90.
		final int total = width - (getLayout().getPadding().top
				+ getLayout().getPadding().bottom) - (normalStyle.getPadding().top +
				normalStyle.getPadding().bottom);
		if (icons != null && iconIndex != -1) {
			final int iw = icons.getWidth();
			final int ih = icons.getHeight();
			final int length = (ih / getTheme().getLineHeight() + 1);
			int[] w = new int[length];
			for (int i = 0; i < length; i++) {
				w[i] = iw;
			}
			// Recorded so a later event with the same box width reuses these lines.
			cachedRowCount = total;
			this.lines = getTheme().wrap(getText(), total, isMirrored(), w, false);
			// At least the icon height, so short text beside a tall icon still fits.
			return Math.max(getTheme().getLineHeight() * this.lines.length, ih) + padX;
		}
		this.lines = getTheme().wrap(getText(), total, isMirrored(), null, false);
		return this.lines.length * getTheme().getLineHeight();
	}

	@Override
	public void onKey(int type, int key, int keycode, boolean modifier) {
		switch	(type) {
		case 2:
			switch (keycode) {
			case Canvas.FIRE:
				this.dispatchEventToListeners(new Event(this, null, type, keycode));
				break;
			}
			break;
		}
	}
	
	
	/**
	 * Type 4 requests focus and type 6 carries the click count, the types
	 * ComponentGroup.handlePointer sends for a press and a click.
	 */
	@Override
	public void onResize(int type, int x, int y, int clickCount) {
		switch (type) {
		case 4:
			this.requestFocus();
			break;
		case 6:
			this.dispatchEventToListeners(new Event(this, null, type, clickCount));
			break;
		case 8:
			System.out.println("Hold");
			break;
		}
	}

	@Override
	public void paintContent(Graphics g) {
		if (getWidth() < 1 || getHeight2() < 1) {
			return;
		}

		final Rectangle bounds = getContentBounds();
		final Drawable s = isFocused() ? selectedStyle : normalStyle;

		s.draw(g, bounds.getX(), bounds.getY(), bounds.getWidth(),
				bounds.getHeight());
		paintLines(g, s.inset(bounds));
	}

	/**
	 * Paints the text in the given bounds.
	 * @param g the graphics to draw on
	 * @param bounds the bounds in which the text should be drawn
	 */
	private void paintLines(Graphics g, Rectangle bounds) {
		final int x = bounds.getX(), y = bounds.getY(),
		         w = bounds.getWidth(), h = bounds.getHeight();
		final int lineHeight = getTheme().getLineHeight();
		if (isMirrored()) {
			// Centred in the widget height, not in bounds: height 40 with two 12-pixel lines gives
			// (40 - 24) >> 1 = 8.
			final int offset = (getHeight2() - lines.length*lineHeight) >> 1;
			int i = 0;
			if (this.icons != null && iconIndex != -1) {
				final int iw = this.icons.getWidth();
				final int ih = this.icons.getHeight();
				// Rounded up and capped at the line count: a 20-pixel or a 24-pixel icon with
				// 12-pixel lines covers 2 lines.
				final int length = Math.min((ih / lineHeight + (ih % lineHeight == 0 ? 0 : 1)),
						lines.length);
				// The icon sits at the right edge, centred on the lines it covers: (2*12 - 20) >>
				// 1 = 2 below the offset.
				getIcons().drawIcon(g, iconIndex, bounds.getX() + w - iw, offset + ((length*lineHeight - 
								ih) >> 1));
				for (i = 0; i < length; i++) {
					getTheme().drawText(g, lines[i], x + w - iw, i * lineHeight + offset, true);
				}
			}
			// i continues after the icon lines, so each line is drawn once.
			for (; i < lines.length; i++) {
				getTheme().drawText(g, lines[i], x + w, i * lineHeight + offset, true);
			}
		} else {
			final int offset = (getHeight2() - lines.length*lineHeight) >> 1;
			int i = 0;
			if (this.icons != null && iconIndex != -1) {
				final int iw = this.icons.getWidth();
				final int ih = this.icons.getHeight();
				final int length = Math.min((ih / lineHeight + (ih % lineHeight == 0 ? 0 : 1)),
						lines.length);
				getIcons().drawIcon(g, iconIndex, x, offset + ((length*lineHeight - 
						ih) >> 1));
				for (i = 0; i < length; i++) {
					getTheme().drawText(g, lines[i], x+iw, i * lineHeight + offset, false);
				}
			}
			for (; i < lines.length; i++) {
				getTheme().drawText(g, lines[i], x, i * lineHeight + offset, false);
			}
		}
	}

	public void setIconIndex(int index) {
		// An index of -1 hides the icon; layout and painting both test for it.
		if (this.iconIndex != index) {
			this.iconIndex = index;
			this.cachedRowCount = 0;
			this.notifyEvent("IconIndex");
		}
	}
	
	public Icon getIcons() {
		return icons;
	}

	public void setIcons(Icon icons) {
		// With no icons set, any call counts as a change, null included.
		if (this.icons == null || !this.icons.equals(icons)) {
			this.icons = icons;
			this.cachedRowCount = 0;
			this.notifyEvent("Icons");
		}
	}
	
	public void setIcons(Icon icons, int index) {
		setIcons(icons);
		setIconIndex(index);
	}
	/**
	 * Returns the current content.
	 * @return the content
	 */
	public String getText() {
		return text;
	}

	/**
	 * Replaces the current content.
	 * 
	 * @param text the new content, non-null
	 * @throws IllegalArgumentException if text is null
	 */
	public void setText(String text) {
		if	(text == null)
			throw new IllegalArgumentException("null");
		this.text = text;
		invalidate();
	}
}
