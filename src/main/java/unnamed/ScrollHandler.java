package unnamed;

import javax.microedition.lcdui.Graphics;

class ScrollHandler extends Widget {

	private final ListView owner;

	private ScrollHandler(ListView owner) {
		this.owner = owner;
	}

	public void onResize(int event, int x, int y, int count) {
		switch (event) {
		case 4:
			if (owner.isVisible() && !owner.isEffectivelyFocused()) {
				owner.requestFocus();
			}
			ListView.setPendingPosition(owner, y);
			break;
		case 6:
			int line = (ListView.getScrollY(owner) + y) / getTheme().getLineHeight();
			if (ListView.getLines(owner) != null && ListView.getLines(owner).length > 0) {
				line = Math.min(Math.max(line, 0), ListView.getLines(owner).length - 1);
				ListView.invokeMoveCaretToLine(owner, line, getTheme().findBreak(ListView.getLines(owner) [line], isMirrored() ? getContentBounds().getWidth() - x : x, isMirrored()));
			}
			owner.setReplaceOnType(count > 1);
			break;
		case 7:
			if (Math.abs((ListView.getPendingPosition(owner) - y)) > getUnit()) {
				if (ListView.getLines(owner) != null && ListView.getLines(owner).length * getTheme().getLineHeight() > getContentBounds().getHeight()){
					int scrollMax = ListView.getLines(owner).length * getTheme().getLineHeight() - getContentBounds().getHeight();
					ListView.addScrollY(owner, ListView.getPendingPosition(owner) - y);
					ListView.setScrollY(owner, Math.max(ListView.getScrollY(owner), 0));
					ListView.setScrollY(owner, Math.min(ListView.getScrollY(owner), scrollMax));
					ListView.setPendingPosition(owner, y);
					repaint();
				}
			}
		}

	}

	protected void paintContent(Graphics g) {
		int w = getWidth();
		int h = getHeight2();
		int lineHeight = getTheme().getLineHeight();

		if (ListView.isMultiline(owner)) {
			g.setColor(getForeground());
			if (ListView.getLines(owner) != null) {
				for (int i = 0; i < ListView.getLines(owner).length; i++) {
					int scroll = lineHeight * i - ListView.getScrollY(owner);
					if (scroll > -lineHeight) {
						if (scroll > h) break;
						getTheme().drawText(g, ListView.getLines(owner) [i], isMirrored() ? w + ListView.getScrollX(owner) : -ListView.getScrollX(owner), scroll, isMirrored(), 16);
					}
				}

				if (ListView.isRepeating(owner) & ListView.getEnabled(owner)) {
					Cursor c = ListView.getCaretPosition(owner);
					int pos = getTheme().measureChar(ListView.getLines(owner) [c.getLine()], c.getOffset(), isMirrored());
					pos = isMirrored() ? w - pos + ListView.getScrollX(owner) : pos - ListView.getScrollX(owner);
					int px = c.getLine() * lineHeight - ListView.getScrollY(owner);
					g.drawLine(pos, px, pos, px + lineHeight);
				}
			}

			if (ListView.getLines(owner).length * lineHeight > h  ) {
				final int barWidth = 3;
				int pageHeight = ListView.getLines(owner).length * lineHeight;
				int barHeight = h * h / pageHeight;
				g.fillRect(0, ListView.getScrollY(owner) * h / pageHeight, barWidth, barHeight);
			}
		} else {
			String txt = ListView.getTextOf(owner);
			if (ListView.isSelectable(owner) && txt.length() > 0) {
				// mask all but the last typed character, which is masked after a second
				char[] ch = txt.toCharArray();
				for (int i = 0; i < ch.length - 1; i++) {
					ch[i] = '*';
				}
				if (System.currentTimeMillis() - ListView.getLastKeyTime(owner) > 1000) {
					ch[ch.length - 1] = '*';
				}
				txt = new String(ch);
			}

			if (ListView.isReplaceOnType(owner)) {
				int col = owner.isEffectivelyFocused() ? ListView.getHighlightColor(owner) : ListView.getHighlightColorInactive(owner);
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
			h = h >> 1;
			getTheme().drawText(g, txt, isMirrored() ? w + ListView.getScrollX(owner) : -ListView.getScrollX(owner), h, isMirrored(), 1);

			if (ListView.isRepeating(owner) & ListView.getEnabled(owner)) {
				int pos = getTheme().measureChar(txt, ListView.getCaret(owner), isMirrored());
				pos = isMirrored() ? w - pos + ListView.getScrollX(owner) : pos - ListView.getScrollX(owner);
				g.drawLine(pos, h - (lineHeight >> 1), pos, h + (lineHeight >> 1));
			}
		}
	}

	ScrollHandler(ListView owner, ResetTask marker) {
		this(owner);
	}
}
