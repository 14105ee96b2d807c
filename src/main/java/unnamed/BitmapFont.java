/*
 * Draws text from a single glyph atlas image loaded by load, which also sets the glyph height and
 * fills the glyphs table. load must run first, because every other method uses that image, height
 * or table. measure, measureChar, wrap and drawText each turn a string into one GlyphMetrics per
 * character through ShapeResolver.shape. They then either add up the advance values or copy each
 * glyph's cell (x, y, width by height) from the atlas onto the Graphics. In mirrored mode, glyphs
 * are placed leftward from the anchor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont extends TextRenderer {

	/**
	 * Atlas that every glyph cell is cut from; load rejects it unless its height is a whole
	 * multiple of height.
	 */
	private Image image;
	/**
	 * Pixel height of every glyph cell, every drawn row and every line.
	 */
	private int height;
	private int baseline;

	/**
	 * Filled by load with one Glyph per character, keyed by Character.
	 */
	protected Hashtable glyphs = new Hashtable();

	public int getLineHeight() {
		return height;
	}

	/**
	 * Sums the advances of the unmirrored shaped glyphs; for example, advances 5, 3 and 5 give 13.
	 */
	public int measure (String str) {
		char[] chars = str.toCharArray();
		GlyphMetrics[] metrics = new GlyphMetrics[chars.length];
		ShapeResolver.shape(this, chars, metrics, null, null, false, false);

		int wid = 0;
		for (int i = 0; i < metrics.length; i++) {
			wid += metrics[i].advance;
		}

		return wid;
	}

	/**
	 * Gives the caret's x offset before pos, or 1 for an empty string or pos 0. The offset is the
	 * sum of the advances before pos, unless the glyph before pos carries the mask bit. In that
	 * case the advances of that flagged run are swapped around the caret. Example: four glyphs of
	 * advance 4, glyphs 0 to 2 flagged, pos 1. Start at 4, subtract glyph 0 to get 0, then add
	 * glyphs 1 and 2 to get 8.
	 */
	public int measureChar(String str, int pos, boolean mirrored) {
		if (str.length() == 0 || pos == 0) return 1;

		pos = Math.min(Math.max(0, pos), str.length());
		char[] chars = str.toCharArray();
		int ret = 0;

		GlyphMetrics[] metrics = new GlyphMetrics[chars.length];
		ShapeResolver.shape(this, chars, metrics, null, null, mirrored, false);

		for (int i = 0; i < pos; i++) {
			ret += metrics[i].advance;
		}

		// direction flag of the run the position lies in; 8 marks neutral glyphs
		int mask = mirrored ? 1 : 2;
		if ((metrics[pos - 1].entry.priority & mask) > 0) {
			int spaces = 0;

			// Walks back through the flagged run. The advance of a neutral glyph counts only once
			// another flagged glyph is found beyond it, and any other glyph ends the walk.
			for (int i = pos - 1; i >= 0; i--) {
				if ((metrics[i].entry.priority & mask) > 0) {
					ret -= metrics[i].advance;
					if (spaces > 0) {
						ret -= spaces;
						spaces = 0;
					}
				} else if ((metrics[i].entry.priority & 8) > 0) {
					spaces += metrics[i].advance;
				} else {
					break;
				}
			}

			// Walks forward over the rest of the run by the same rules, stopping before the last
			// glyph.
			for (int i = pos; i < metrics.length - 1; i++) {
				if ((metrics[i].entry.priority & mask) > 0) {
					ret += metrics[i].advance;
					if (spaces > 0) {
						ret += spaces;
						spaces = 0;
					}
				} else if ((metrics[i].entry.priority & 8) > 0) {
					spaces += metrics[i].advance;
				} else {
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Greedy line breaking within wid pixels. The first line starts at the indent tabs[0], and
	 * line n starts at tabs[n] when that entry exists. Example: with wid 10 and 3-pixel glyphs,
	 * "ab cd" overflows at c, so "ab" is emitted.
	 */
	public String[] wrap (String str, int wid, boolean mirrored, int[] tabs, boolean desktop, boolean multiLine) {
		char[] chars = str.toCharArray();
		GlyphMetrics[] metrics = new GlyphMetrics[chars.length];
		ShapeResolver.shape(this, chars, metrics, null, null, mirrored, false);

		Vector lines = new Vector();
		int current = 0 + (tabs != null && tabs.length >= 1 ? tabs[0] : 0);
		int head = 0;
		int sp = -1;
		int count = 0;
		char c = 0;
		for (; count < metrics.length; count++) {
			c = chars[count];
			int charWid = metrics[count].advance;
			// In desktop mode a space counts as 2 pixels, whatever its glyph advance.
			if (desktop && c == ' ') charWid = 2;
			if (c == '\n') {
				// Without multiLine, the '\n' itself stays at the end of the emitted line.
				lines.addElement(new String(chars, head, count - head + (multiLine ? 0 : 1)));
				head = count + 1;
				current = tabs != null && tabs.length > lines.size() ? tabs[lines.size()] : 0;
				sp = -1;
			} else {
				if (current + charWid > wid) {
					if (sp > -1) {
						// Breaks at the last recorded space, and the next line starts at that
						// space's index.
						lines.addElement(new String(chars, head, sp - head));
						count = sp;
					} else {
						lines.addElement(new String(chars, head, count - head));
					}
					head = count;
					current = charWid + (tabs != null && tabs.length > lines.size() ? tabs[lines.size()] : 0);
					sp = -1;
				} else {
					current += charWid;
				}
			}
			// A space is a break point only when it is not the first character of the current
			// line.
			if (c == ' ' && head != count) {
				sp = count;
			}
		}
		// A trailing '\n' yields a final empty line, and an empty input returns a single empty
		// string.
		if (current > 0 || c == '\n') {
			lines.addElement(new String(chars, head, count - head));
		}
		if (lines.size() == 0) {
			return new String[] { "" };
		}
		String[] ret = new String[lines.size()];

		if (lines.size() > 0) {
			for (int i = 0; i < lines.size(); i++) {
				ret[i] = (String)lines.elementAt(i);
			}
		}

		return ret;
	}

	/**
	 * Align bits: 8 anchors the right edge, 2 the horizontal centre, 0x20 the bottom and 1 the
	 * vertical centre; 0x2b is these four together. Mirrored text runs leftward, so anchoring adds
	 * width instead of subtracting it. Example: a width of 40 with align 2, not mirrored, gives px
	 * = x - 20.
	 */
	public void drawText (Graphics g, String str, Counter[] colors, int wid, int x, int y, boolean justify, int align, boolean mirrored) {
		if (str.length() < 1) return;
		int px = x;
		int py = y;
		int lineH = getLineHeight();
		int strWid = 0;

		if (mirrored || (align & 0x2b) > 0) {
			strWid = measure(str);

			if ((align & 8) != 0) {
				px += mirrored ? strWid : -strWid;
			} else if ((align & 2) != 0) {
				px += mirrored ? strWid / 2 : -strWid / 2;
			}

			if ((align & 0x20) != 0) {
				py -= lineH;
			} else if ((align & 1) != 0) {
				py -= lineH / 2;
			}
		}

		char[] chars = str.toCharArray();
		if (justify) {
			// trim surrounding spaces and spread the remaining width over the inner ones
			int head = 0;
			int tail = chars.length;
			for (int i = 0; i < tail; i++) {
				if (chars[i] != ' ') {
					head = i;
					break;
				}
			}
			for (int i = tail - 1; i >= 0; i--) {
				if (chars[i] != ' ') {
					tail = i + 1;
					break;
				}
			}
			// Copies the trimmed range, plus the colour slice lined up with it. A string of only
			// spaces is kept whole, because neither search finds a non-space.
			char[] gCh = new char[tail - head];
			System.arraycopy(chars, head, gCh, 0, gCh.length);
			Counter[] gCol = null;
			if (colors != null) {
				gCol = new Counter[tail - head];
				System.arraycopy(colors, head, gCol, 0, gCol.length);
			}
			GlyphMetrics[] metrics = new GlyphMetrics[gCh.length];
			Counter[] counters = null;
			if (gCol != null) counters = new Counter[gCh.length];
			ShapeResolver.shape(this, gCh, metrics, gCol, counters, mirrored, true);
			int blockWid = 0;
			int spaceWid = 0;
			int spaces = 0;
			int i = 0;

			// blockWid sums the non-space advances, and spaceWid keeps the advance of the last
			// space seen.
			for (; i < metrics.length; i++) {
				if (metrics[i].ch != ' ') {
					blockWid += metrics[i].advance;
				} else {
					spaces++;
					spaceWid = metrics[i].advance;
				}
			}

			// A line ending in '\n' that fits at natural spacing is drawn without stretching.
			if (metrics[metrics.length - 1].ch == '\n' && blockWid + spaceWid * spaces <= wid) {
				drawGlyphs(g, metrics, counters, px, py, mirrored);
				return;
			}

			// Each space takes an equal share of the leftover width; for example, wid 100,
			// blockWid 70 and 3 spaces give 10.0 each. The share is 0 when there are no spaces.
			double space = spaces == 0 ? 0 : (double) (wid - blockWid) / spaces;
			double xPos = 0;
			// Mirrored mode steps left before drawing, so the left edge of each glyph lands at px
			// + xPos.
			if (mirrored) {
				i = 0;
				for (; i < metrics.length; i++) {
					GlyphMetrics m = metrics[i];
					if (m.ch != ' ') {
						xPos -= m.advance;
					} else {
						xPos -= space;
					}
					if (m.ch != ' ') {
						// A background is filled only when the colour has bits set above the low
						// 24, meaning a non-zero alpha byte.
						if (counters != null && counters[i] != null && (counters[i].value & ~0xffffff) != 0) {
							g.setColor(counters[i].value);
							g.fillRect((int)(px + xPos), py, m.advance, height);
						}
						g.drawRegion(image, m.x, m.y, m.width, height, 0, (int)(px + xPos), py, 0);
					} else if (counters != null && counters[i] != null && (counters[i].value & ~0xffffff) != 0) {
						g.setColor(counters[i].value);
						g.fillRect((int)(px + xPos), py, (int)space, height);
					}
				}
			} else {
				i = 0;
				for (; i < metrics.length; i++) {
					GlyphMetrics m = metrics[i];
					if (m.ch != ' ') {
						if (counters != null && counters[i] != null && (counters[i].value & ~0xffffff) != 0) {
							g.setColor(counters[i].value);
							g.fillRect((int)(px + xPos), py, m.advance, height);
						}
						g.drawRegion(image, m.x, m.y, m.width, height, 0, (int)(px + xPos), py, 0);
						xPos += m.advance;
					} else {
						if (counters != null && counters[i] != null && (counters[i].value & ~0xffffff) != 0) {
							g.setColor(counters[i].value);
							g.fillRect((int)(px + xPos), py, (int)space, height);
						}
						xPos += space;
					}
				}
			}
		} else {
			GlyphMetrics[] metrics = new GlyphMetrics[chars.length];
			Counter[] counters = null;
			if (colors != null) counters = new Counter[colors.length];
			ShapeResolver.shape(this, chars, metrics, colors, counters, mirrored, true);
			drawGlyphs(g, metrics, counters, px, py, mirrored);
		}
	}

	/**
	 * Draws glyphs with natural spacing. It saves the current colour and restores it after the
	 * per-glyph background fills, and it skips fills for glyphs with no advance.
	 */
	private void drawGlyphs(Graphics g, GlyphMetrics[] metrics, Counter[] colors, int x, int y, boolean mirrored) {
		int p = g.getColor();
		int px = 0;

		if (mirrored) {
			px = 0;

			for (int i = 0; i < metrics.length; i++) {
				px -= metrics[i].advance;

				if (metrics[i].advance > 0 && colors != null && colors[i] != null && (colors[i].value & ~0xffffff) != 0) {
					g.setColor(colors[i].value);
					g.fillRect(x + px, y, metrics[i].width, height);
				}

				g.drawRegion(image, metrics[i].x, metrics[i].y, metrics[i].width, height, 0, x + px, y, 0);
			}
		} else {
			px = 0;

			for (int i = 0; i < metrics.length; i++) {
				if (metrics[i].advance > 0 && colors != null && colors[i] != null && (colors[i].value & ~0xffffff) != 0) {
					g.setColor(colors[i].value);
					g.fillRect(x + px, y, metrics[i].width, height);
				}

				g.drawRegion(image, metrics[i].x, metrics[i].y, metrics[i].width, height, 0, x + px, y, 0);

				px += metrics[i].advance;
			}
		}

		g.setColor(p);
	}

	/**
	 * Reads the format version 1 stream: height and baseline bytes, then one glyph record per
	 * character. Each record has a priority byte and an isolated form, followed by final, initial
	 * and medial forms, each present only if the boolean before it is true. The character, x and y
	 * of a form are 16-bit, while advance and width are single bytes. Any other version is
	 * rejected, and the stream is closed only when the load succeeds.
	 */
	public void load(InputStream in) {
		try {
			if (in == null) {
				throw new IllegalArgumentException("null");
			} else {
				DataInputStream d = new DataInputStream(in);
				int ver = d.readInt();
				if (ver != 1) {
					throw new IllegalArgumentException("vesion of font are not supported");
				} else {
					height = d.read();
					baseline = d.read();
					while (true) {
						Glyph e = new Glyph();
						e.ch = d.readChar();
						// a zero character ends the glyph table; the glyph image follows
						if (e.ch == 0) {
							int len = d.readInt();
							byte[] buf = new byte[len];
							d.readFully(buf);
							image = Image.createImage(buf, 0, len);
							if (image.getHeight() % height != 0) {
								throw new IllegalArgumentException("Image size is illegal");
							} else {
								d.close();
								return;
							}
						}

						e.priority = d.read();

						e.isolatedForm = new GlyphMetrics();
						e.isolatedForm.ch = d.readChar();
						e.isolatedForm.x = d.readChar();
						e.isolatedForm.y = d.readChar();
						e.isolatedForm.advance = d.read();
						e.isolatedForm.width = d.read();
						e.isolatedForm.entry = e;

						if (d.readBoolean()) {
							e.finalForm = new GlyphMetrics();
							e.finalForm.ch = d.readChar();
							e.finalForm.x = d.readChar();
							e.finalForm.y = d.readChar();
							e.finalForm.advance = d.read();
							e.finalForm.width = d.read();
							e.finalForm.entry = e;
						}

						if (d.readBoolean()) {
							e.initialForm = new GlyphMetrics();
							e.initialForm.ch = d.readChar();
							e.initialForm.x = d.readChar();
							e.initialForm.y = d.readChar();
							e.initialForm.advance = d.read();
							e.initialForm.width = d.read();
							e.initialForm.entry = e;
						}

						if (d.readBoolean()) {
							e.medialForm = new GlyphMetrics();
							e.medialForm.ch = d.readChar();
							e.medialForm.x = d.readChar();
							e.medialForm.y = d.readChar();
							e.medialForm.advance = d.read();
							e.medialForm.width = d.read();
							e.medialForm.entry = e;
						}

						glyphs.put(new Character(e.ch), e);
					}
				}
			}
		} catch (Throwable ex) {
			// Rethrows the original throwable unchanged, including checked IOExceptions, without
			// wrapping it.
			throw sneakyRethrow(ex);
		}
	}
	/**
	 * The cast to T is erased at run time, so t is thrown as it is; the RuntimeException return
	 * type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T)t;
	}
}
