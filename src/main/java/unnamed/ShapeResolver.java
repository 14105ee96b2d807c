package unnamed;

class ShapeResolver {

	public static void shape(BitmapFont font, char[] original,
			GlyphMetrics[] result, Counter[] oldCounters,
			Counter[] newCounters, boolean rightToLeft, boolean shaping) {
		if (font == null)
			throw new IllegalArgumentException("null");
		if (result == null)
			throw new IllegalArgumentException("null");

		Glyph previous = null;
		Glyph lookbehind = null;

		int skips = 1;

		for (int i = 0; i < result.length; i++) {
			Object o = null;

			if ((o = font.glyphs.get(new Character(original[i]))) != null) {
				Glyph d = ((Glyph) o);

				if (!(i == 0 || d.priority == 0)
						&& (d.finalForm != null || d.medialForm != null)) {
					if (previous != null) {

						if (i > 1 && previous.medialForm != null
								&& lookbehind != null
								&& (lookbehind.initialForm != null
										|| lookbehind.medialForm != null))
							result[i - skips] = previous.medialForm;
						else if (previous.initialForm != null)
							result[i - skips] = previous.initialForm;

						if (previous.medialForm != null
								|| previous.initialForm != null)
							if (d.finalForm != null)
								result[i] = d.finalForm;
							else
								result[i] = d.medialForm;
						else
							result[i] = d.isolatedForm;

					} else if (d.finalForm != null)
						result[i] = d.finalForm;
					else
						result[i] = d.medialForm;

				} else
					result[i] = d.isolatedForm;

				if (d.priority == 0)
					skips++;
				else {
					skips = 1;

					lookbehind = previous;
					previous = d;
				}
			} else {

				// unknown characters use the glyph stored under '\u0001'
				Glyph d = (Glyph) font.glyphs
						.get(new Character((char) 1));

				result[i] = d.isolatedForm;

				lookbehind = previous;
				previous = d;

			}

		}

		if (shaping) {
			GlyphMetrics[] temp = new GlyphMetrics[result.length];
			System.arraycopy(result, 0, temp, 0, result.length);

			if (rightToLeft) {
				shapeRange(font, temp, result, oldCounters, newCounters, 0,
						result.length, 1, -1, rightToLeft);

				// mirror the parentheses
				for (int i = 0; i < result.length; i++) {
					if (result[i].ch == ')')
						result[i] = ((Glyph) font.glyphs
								.get(new Character('('))).isolatedForm;
					else if (result[i].ch == '(')
						result[i] = ((Glyph) font.glyphs
								.get(new Character(')'))).isolatedForm;
				}
			} else
				shapeRange(font, temp, result, oldCounters, newCounters, 0,
						result.length, 2, -1, rightToLeft);
		}
	}

	private static void shapeRange(BitmapFont font, GlyphMetrics[] arrN,
			GlyphMetrics[] tempR, Counter[] oldCounters, Counter[] newCounters,
			int offset, int length, int shifter, int shifter2,
			boolean rightToLeft) {

		int trsR = 1;
		int htch = 2;
		int trsL = 4;
		int trsN = 8;
		int hich = 16;

		int prevP = rightToLeft ? htch : trsR;

		int cacheState = -1;
		int lastJoin = 0;

		for (int i = offset; i <= length; i++) {
			int peekpP = 0;

			if (i < length)
				peekpP = arrN[i].entry.priority;
			int secAhead = peekpP;

			// priority of the next glyph that is neither weak nor neutral
			for (int z = i; z < length; z++)
				if ((arrN[z].entry.priority & (trsN | trsL)) == 0) {
					secAhead = arrN[z].entry.priority;
					break;
				}

			if (i < length && peekpP != hich
					&& ((peekpP & shifter) > 0 || (peekpP & trsL) > 0
							&& (prevP & shifter) > 0 || (peekpP & trsN) > 0
							&& prevP == shifter && secAhead == shifter)) {

				if (cacheState == -1)
					cacheState = i;

			} else {

				if (cacheState > -1) {

					// reverse the cached run
					for (int y = cacheState, cnt = i - 1; y < i;) {
						tempR[y] = arrN[cnt];
						if (newCounters != null)
							newCounters[y] = oldCounters[cnt];

						y++;
						cnt--;
					}

					if (shifter2 > -1) {

						GlyphMetrics[] temp = new GlyphMetrics[tempR.length];

						Counter[] t = null;
						if (oldCounters != null)
							t = new Counter[newCounters.length];

						shapeRange(font, tempR, temp, newCounters, t,
								cacheState, i, shifter2, -1, rightToLeft);
						System.arraycopy(temp, 0, tempR, cacheState, i
								- cacheState - 1);
						if (oldCounters != null)
							System.arraycopy(t, 0, newCounters, cacheState, i
									- cacheState - 1);
					}

					if (i < length) {
						tempR[i] = arrN[i];
						if (oldCounters != null)
							newCounters[i] = oldCounters[i];
					}

				} else if (i == length) {
					for (int y = lastJoin; y < length;) {
						tempR[y] = arrN[y];
						if (oldCounters != null)
							newCounters[y] = oldCounters[y];

						y++;
					}
				} else {
					tempR[i] = arrN[i];
					if (oldCounters != null)
						newCounters[i] = oldCounters[i];
				}

				cacheState = -1;
				lastJoin = i;

			}

			if ((peekpP & (trsL | trsN)) == 0) {

				prevP = peekpP;
			}

		}
	}
}
