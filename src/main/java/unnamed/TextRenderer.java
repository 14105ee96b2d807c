/*
 * Base for text drawing and measuring. Subclasses supply the full drawText, the line height and
 * width measurement. The shorter drawText overloads, the height aliases and wrapping all lead into
 * those methods, and wrapping passes this renderer to StringUtil.wrapText for measuring.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer {

	public TextRenderer() {
	}

	public abstract void drawText(Graphics g, String text, Counter[] advanced, int width, int x,
			int y, boolean justify, int anchor, boolean mirror);

	/**
	 * Passes width -1 and no per-character format, anchored at the top left.
	 */
	public void drawText(Graphics g, String text, int x, int y, boolean mirror) {
		drawText(g, text, null, -1, x, y, false, Graphics.TOP | Graphics.LEFT, mirror);
	}

	public void drawText(Graphics g, String text, int x, int y, boolean mirror, int flags) {
		drawText(g, text, null, -1, x, y, false, flags, mirror);
	}

	public String[] wrap(String aux, int width, boolean breakWords, int[] advanced, boolean relax) {
		return wrap(aux, width, breakWords, advanced, relax, true);
	}

	public String[] wrap(String aux, int width, boolean split, int[] marks, boolean compute, boolean translate) {
		return StringUtil.wrapText(aux, this, width, marks, translate);
	}

	public abstract int getLineHeight();

	public abstract int measureChar(String t, int offset, boolean nolimit);

	public abstract int measure(String sample);

	public int getFontHeight() { return getLineHeight(); }
	public int getRowHeight() { return getLineHeight(); }
	public int getHeight() { return getLineHeight(); }
	public int getUnit() { return getLineHeight(); }
	public int stringWidth(String s) { return measure(s); }

	/**
	 * Returns the offset just before the first one whose measured width exceeds width, or the full
	 * length if none does. If offsets 1 and 2 fit within 10 and offset 3 measures 12, the result
	 * is 2. Strings of zero or one character return their length without measuring.
	 */
	public int findBreak(String t, int width, boolean nolimit) {
		int len = t.length();
		for (int i = 1; i < len; i++) {
			if (width < (measureChar(t, i, nolimit))) {
				return (i - 1);
			}
		}
		return len;
	}
}
