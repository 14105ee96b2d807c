package unnamed;

class ThemeStyleEntry {
    char mnemonic;
    int priority;
    GlyphMetrics borderTop;
    GlyphMetrics borderRight;
    GlyphMetrics borderBottom;
    GlyphMetrics borderLeft;
}
