package unnamed;

class GlyphMetrics {
    public char ch;
    public ThemeStyleEntry entry;
    public int x, y, advance, width;
}
