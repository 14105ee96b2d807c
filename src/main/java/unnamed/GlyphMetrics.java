/*
 * Plain mutable record of a character's glyph, position, advance and width.
 */
package unnamed;

class GlyphMetrics {
    public char ch;
    public Glyph entry;
    public int x, y, advance, width;
}
