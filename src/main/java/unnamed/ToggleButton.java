/*
 * A button whose type selects its behaviour: type 0 acts as a push button, type 1 flips on each
 * activation, and other types only turn on. The seven style names map in order to parallel skin
 * and icon arrays built by setStyle, and computeStateIndex chooses the array entry for painting.
 * setStyle must therefore run before painting, layout on event 8, or getOrigin. Pointer events and
 * the FIRE key change checked, and a push button dispatches its default event on release.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ToggleButton extends Widget {

	public String buttonStyle;
	public String buttonSelectStyle;
	public String buttonDownStyle;
	public String checkedStyle;
	public String checkedSelectStyle;
	public String uncheckedStyle;
	public String uncheckedSelectStyle;

	private String text;
	private boolean checked;
	private int alignment;
	/**
	 * Entries follow the order of the seven style fields, so index 0 is the plain button and 6 is
	 * unchecked-select.
	 */
	private Drawable skins[];
	private ElementHolder icons[];
	private ButtonIconView iconView;
	private ButtonTextView textView;
	private int type;

	public ToggleButton() {
		this("");
	}

	public ToggleButton(String text) {
		this(text, 0);
	}

	public ToggleButton(String text, int type) {
		buttonStyle = "BUTTON";
		buttonSelectStyle = "BUTTON-SELECT";
		buttonDownStyle = "BUTTON-DOWN";
		checkedStyle = "CHECKED";
		checkedSelectStyle = "CHECKED-SELECT";
		uncheckedStyle = "UNCHECKED";
		uncheckedSelectStyle = "UNCHECKED-SELECT";

		setVisible(type != 0);
		this.text = text;
		this.type = type;

		if (type != 0) {
			// Both defaults set 0x40 for vertical centring. 66 adds 2 for horizontal centring,
			// while 68 sets neither 2 nor 8, so toggle content sits at the left.
			alignment = 68;
		} else {
			alignment = 66;
		}

		iconView = new ButtonIconView(this);
		addChild(iconView);
		textView = new ButtonTextView(this);
		addChild(textView);
		applyDefaultStyle();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		notifyEvent("Text");
		invalidate();
		repaint();
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		invalidate();
		repaint();
	}

	public boolean isToggled() {
		return checked;
	}

	/**
	 * Style names changed after this call take effect only when setStyle runs again.
	 */
	public void setStyle(ObjectRegistry registry) {
		super.setStyle(registry);
		skins = new Drawable [] {
			registry.getStyle(buttonStyle),
			registry.getStyle(buttonSelectStyle),
			registry.getStyle(buttonDownStyle),
			registry.getStyle(checkedStyle),
			registry.getStyle(checkedSelectStyle),
			registry.getStyle(uncheckedStyle),
			registry.getStyle(uncheckedSelectStyle)
		};
		icons = new ElementHolder [] {
			registry.getImageSource(buttonStyle),
			registry.getImageSource(buttonSelectStyle),
			registry.getImageSource(buttonDownStyle),
			registry.getImageSource(checkedStyle),
			registry.getImageSource(checkedSelectStyle),
			registry.getImageSource(uncheckedStyle),
			registry.getImageSource(uncheckedSelectStyle)
		};
	}

	protected void paintContent(Graphics graphics) {
		Drawable draw = skins[computeStateIndex()];
		Rectangle rect = getContentBounds();
		draw.draw(graphics, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public void onEvent(int event, Object obj) {
		if (event == 8) {
			// Layout always uses the skin insets of entry 0 or 3, whatever the current state.
			int index = type != 0 ? 3 : 0;
			Rectangle rect = getContentBounds();
			Insets insets = skins[index].getInsets();

			int x = rect.getX() + (isMirrored() ? insets.right : insets.left);
			int y = rect.getY() + insets.top;
			int w = rect.getWidth() - insets.left - insets.right;
			int h = rect.getHeight() - insets.top - insets.bottom;

			if (w > 0 && h > 0) {
				ElementHolder icon = icons[index];
				int iw = icon == null ? 0 : icon.element.getWidth();
				int ih = icon == null ? 0 : icon.element.getHeight();
				int tw = text == null ? 0 : getTheme().measure(text);
				int th = text == null ? 0 : getTheme().getLineHeight();
				int tx = x;

				// Icon and text are laid out as one block, with the text placed right after the
				// icon. Bit 2 centres the block and bit 8 right-aligns it; for example, w 100, iw
				// 16 and tw 40 centred give tx = x + 22.
				if ((alignment & 2) > 0) {
					tx += (w - iw - tw) >> 1;
				} else if ((alignment & 8) > 0) {
					tx += w - iw - tw;
				}

				if (iw > 0) {
					int hg = y;
					// Vertically, 0x40 centres the icon and text separately and 0x20 puts them at
					// the bottom.
					if ((alignment & 0x40) > 0) {
						hg += (h - ih) >> 1;
					} else if ((alignment & 0x20) > 0) {
						hg += h - ih;
					}
					iconView.setBoundsRect(tx, hg, iw, ih);
				}
				if (tw > 0) {
					int ty = y;
					if ((alignment & 0x40) > 0) {
						ty += (h - th) >> 1;
					} else if ((alignment & 0x20) > 0) {
						ty += h - th;
					}
					textView.setBoundsRect(tx + iw, ty, tw, th);
				}
			}
		}
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			notifyEvent("State");
			repaint();
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public int getType() {
		return type;
	}

	public void setCheckedIfToggle(boolean checked) {
		if (type != 0 && this.checked != checked) {
			setChecked(checked);
		}
	}

	/**
	 * Preferred size from state 0: the text width plus the icon width plus the layout and skin
	 * side insets. The height is the larger of the line height and the icon height, plus the top
	 * and bottom insets.
	 */
	public Size getOrigin() {
		int mw = text == null ? 0 : getTheme().measure(text);
		if (icons[0] != null) mw += icons[0].element.getWidth();
		mw += getLayout().getInsets().left + getLayout().getInsets().right + skins[0].getInsets().left + skins[0].getInsets().right;
		int mh = getTheme().getLineHeight();
		if (icons[0] != null) mh = Math.max(mh, icons[0].element.getHeight());
		mh += getLayout().getInsets().top + getLayout().getInsets().bottom + skins[0].getInsets().top + skins[0].getInsets().bottom;
		return new Size(mw, mh);
	}

	public int getAnchorX(int constraint) {
		// Returns the origin height whatever the constraint is.
		return getOrigin().getHeight();
	}

	public void onResize(int event, int x, int y, int count) {
		switch (event) {
		case 4:
			if (isVisible()) requestFocus();
			// Type 0 shows the down state, type 1 flips, and other types can only become checked
			// here.
			if (type == 0) {
				setChecked(true);
			} else if (type == 1) {
				setChecked(!checked);
			} else if (!checked) {
				setChecked(true);
			}
			break;
		case 5:
			if (type == 0) {
				setChecked(false);
			}
			break;
		case 6:
			if (type == 0) {
				dispatchDefaultEvent();
			}
			break;
		case 7:
			// Keeps checked equal to whether the point lies inside the bounds, so a push button
			// shows the down state only while the pointer stays inside.
			if (checked != getBounds().containsLocal(x, y)) {
				setChecked(!checked);
			}
		}
	}

	public void onKey(int event, int keyCode, int key, boolean repeat) {
		// Key event 1 with FIRE matches pointer event 4, and key event 2 releases a push button
		// and dispatches its default event.
		if (event == 1) {
			if (key == Canvas.FIRE) {
				if (type == 0) {
					setChecked(true);
				} else if (type == 1) {
					setChecked(!checked);
				} else if (!checked) {
					setChecked(true);
				}
			}
		} else if (event == 2) {
			if (key == Canvas.FIRE && type == 0) {
				setChecked(false);
				dispatchDefaultEvent();
			}
		}
	}

	/**
	 * For type 0, focus takes priority over checked, so a focused button shows skin 1 even while
	 * checked. Other types use 4 or 6 when focused and 3 or 5 when not.
	 */
	private int computeStateIndex() {
		if (type == 0) {
			if (isEffectivelyFocused())
				return 1;

			if (checked)
				return 2;

			return 0;
		} else {
			if (isEffectivelyFocused())
				return checked ? 4 : 6;

			return checked ? 3 : 5;
		}
	}

	static String textOf(ToggleButton button) {
		return button.text;
	}

	static ElementHolder[] stateIconsOf(ToggleButton button) {
		return button.icons;
	}

	static int stateIndexOf(ToggleButton button) {
		return button.computeStateIndex();
	}
}
