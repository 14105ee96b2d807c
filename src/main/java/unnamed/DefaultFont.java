/*
 * Renders text with the platform's default Font, which supplies the line height and widths.
 * measureChar measures the prefix before pos. drawText applies the same align bits as the bitmap
 * renderer and then makes one drawString call, moving mirrored text left by its full width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DefaultFont extends TextRenderer {

	private Font font = Font.getDefaultFont();

	public int getLineHeight() {
		return font.getHeight();
	}

	public int measure (String str) {
		return font.stringWidth(str);
	}

	public int measureChar(String str, int pos, boolean mirrored) {
		return measure(str.substring(0, pos));
	}

	public void drawText (Graphics g, String str, Counter[] col, int wid, int x, int y, boolean justify, int align, boolean mirrored) {
		int px = x;
		int py = y;
		int strWid = 0;
		int lineHeight = getLineHeight();

		if (mirrored || (align & 0x2b) > 0) {
			strWid = measure(str);

			if ((align & 8) > 0) {
				px += mirrored ? strWid : -strWid;
			} else if ((align & 2) > 0) {
				px += mirrored ? strWid / 2 : -strWid / 2;
			}

			if ((align & 0x20) > 0) {
				py -= lineHeight;
			} else if ((align & 1) > 0) {
				py -= lineHeight / 2;
			}
		}

		g.drawString(str, px + (mirrored ? -strWid : 0), py, 0);
	}
}
