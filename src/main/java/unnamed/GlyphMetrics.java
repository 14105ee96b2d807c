package unnamed;

class GlyphMetrics {
    public char buffer;
    public ThemeStyleEntry insets;
    public int highlight, shadow, index, flags;
}
