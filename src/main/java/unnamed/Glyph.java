package unnamed;

/**
 * An entry of a bitmap font's glyph table: a character and the glyph of each
 * of its joining forms (the isolated form always, the others where it has them).
 */
class Glyph {
    char ch;
    int priority;
    GlyphMetrics isolatedForm;
    GlyphMetrics finalForm;
    GlyphMetrics initialForm;
    /**
     * The final, initial and medial forms stay null for a character without that form.
     */
    GlyphMetrics medialForm;
}
