package unnamed;

class Glyph {
    char mnemonic;
    int priority;
    GlyphMetrics borderTop;
    GlyphMetrics borderRight;
    GlyphMetrics borderBottom;
    GlyphMetrics borderLeft;
}
