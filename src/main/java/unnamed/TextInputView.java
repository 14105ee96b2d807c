/*
 * Draws a TextInput and handles its pointer events, reading and changing the owner's state through
 * static accessors on TextInput. onResize switches on an event number. Event 4 focuses the owner
 * and stores y as the pending position, event 6 places the caret at the touched line and column,
 * and event 7 scrolls by the distance moved from that stored y. paintContent draws either scrolled
 * multiline text with a caret and scroll bar, or one vertically centred line with masking, a
 * highlight and a caret.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class TextInputView extends Widget {

	private final TextInput owner;

	TextInputView(TextInput owner) {
		this.owner = owner;
	}

	public void onResize(int event, int x, int y, int count) {
		switch (event) {
		case 4:
			if (owner.isVisible() && !owner.isEffectivelyFocused()) {
				owner.requestFocus();
			}
			TextInput.setPendingPosition(owner, y);
			break;
		case 6:
			int line = (TextInput.getScrollY(owner) + y) / getTheme().getLineHeight();
			if (TextInput.getLines(owner) != null && TextInput.getLines(owner).length > 0) {
				line = Math.min(Math.max(line, 0), TextInput.getLines(owner).length - 1);
				TextInput.invokeMoveCaretToLine(owner, line, getTheme().findBreak(TextInput.getLines(owner) [line], isMirrored() ? getContentBounds().getWidth() - x : x, isMirrored()));
			}
			// A count above 1 turns on replace-on-type.
			owner.setReplaceOnType(count > 1);
			break;
		case 7:
			// Scrolling starts only after moving more than getUnit() from the pending y. The
			// scroll value is clamped to the range 0 to scrollMax; for example, 20 lines of 15
			// pixels in a 200-pixel view give scrollMax 100. The pending y is then reset, so each
			// move counts from the last one.
			if (Math.abs((TextInput.getPendingPosition(owner) - y)) > getUnit()) {
				if (TextInput.getLines(owner) != null && TextInput.getLines(owner).length * getTheme().getLineHeight() > getContentBounds().getHeight()){
					int scrollMax = TextInput.getLines(owner).length * getTheme().getLineHeight() - getContentBounds().getHeight();
					TextInput.addScrollY(owner, TextInput.getPendingPosition(owner) - y);
					TextInput.setScrollY(owner, Math.max(TextInput.getScrollY(owner), 0));
					TextInput.setScrollY(owner, Math.min(TextInput.getScrollY(owner), scrollMax));
					TextInput.setPendingPosition(owner, y);
					repaint();
				}
			}
		}

	}

	protected void paintContent(Graphics g) {
		int w = getWidth();
		int h = getHeight2();
		int lineHeight = getTheme().getLineHeight();

		if (TextInput.isMultiline(owner)) {
			g.setColor(getForeground());
			if (TextInput.getLines(owner) != null) {
				for (int i = 0; i < TextInput.getLines(owner).length; i++) {
					// scroll is the top of line i within the view. Lines wholly above the view are
					// skipped, and the loop stops at the first line starting below h.
					int scroll = lineHeight * i - TextInput.getScrollY(owner);
					if (scroll > -lineHeight) {
						if (scroll > h) break;
						getTheme().drawText(g, TextInput.getLines(owner) [i], isMirrored() ? w + TextInput.getScrollX(owner) : -TextInput.getScrollX(owner), scroll, isMirrored(), 16);
					}
				}

				// The caret is drawn only when both flags hold; its x comes from measureChar and
				// is counted from the right edge when mirrored.
				if (TextInput.isRepeating(owner) & TextInput.getEnabled(owner)) {
					Cursor c = TextInput.getCaretPosition(owner);
					int pos = getTheme().measureChar(TextInput.getLines(owner) [c.getLine()], c.getOffset(), isMirrored());
					pos = isMirrored() ? w - pos + TextInput.getScrollX(owner) : pos - TextInput.getScrollX(owner);
					int px = c.getLine() * lineHeight - TextInput.getScrollY(owner);
					g.drawLine(pos, px, pos, px + lineHeight);
				}
			}

			if (TextInput.getLines(owner) != null && TextInput.getLines(owner).length * lineHeight > h  ) {
				final int barWidth = 3;
				int pageHeight = TextInput.getLines(owner).length * lineHeight;
				// The scroll bar is 3 pixels wide and scaled to the visible share of the text; for
				// example, h 100 and a 400-pixel page give a 25-pixel bar at a y of scrollY / 4.
				int barHeight = h * h / pageHeight;
				g.fillRect(0, TextInput.getScrollY(owner) * h / pageHeight, barWidth, barHeight);
			}
		} else {
			String txt = TextInput.getTextOf(owner);
			if (TextInput.isSelectable(owner) && txt.length() > 0) {
				// mask all but the last typed character, which is masked after a second
				char[] ch = txt.toCharArray();
				for (int i = 0; i < ch.length - 1; i++) {
					ch[i] = '*';
				}
				if (System.currentTimeMillis() - TextInput.getLastKeyTime(owner) > 1000) {
					ch[ch.length - 1] = '*';
				}
				txt = new String(ch);
			}

			if (TextInput.isReplaceOnType(owner)) {
				// The highlight is painted only if the chosen colour has bits above the low 24
				// set. It is capped at the view width and right-aligned in mirrored mode.
				int col = owner.isEffectivelyFocused() ? TextInput.getHighlightColor(owner) : TextInput.getHighlightColorInactive(owner);
				if ((col & ~0xffffff) != 0) {
					g.setColor(col);
					int tw = Math.min(getTheme().measure(txt), getWidth());
					int ty = (h - lineHeight) >> 1;
					if (isMirrored()) {
						g.fillRect(w - tw, ty, tw, getHeight2());
					} else {
						g.fillRect(0, ty, tw, getHeight2());
					}
				}
			}

			g.setColor(getForeground());
			// h becomes the vertical centre, and the text is drawn with align 1 so that it is
			// centred on it.
			h = h >> 1;
			getTheme().drawText(g, txt, isMirrored() ? w + TextInput.getScrollX(owner) : -TextInput.getScrollX(owner), h, isMirrored(), 1);

			if (TextInput.isRepeating(owner) & TextInput.getEnabled(owner)) {
				int pos = getTheme().measureChar(txt, TextInput.getCaret(owner), isMirrored());
				pos = isMirrored() ? w - pos + TextInput.getScrollX(owner) : pos - TextInput.getScrollX(owner);
				// The caret spans one line height, centred on the same midline.
				g.drawLine(pos, h - (lineHeight >> 1), pos, h + (lineHeight >> 1));
			}
		}
	}
}
