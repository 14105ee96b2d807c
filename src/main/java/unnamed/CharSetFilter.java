package unnamed;

class CharSetFilter implements CharFilter {

    private final String chars;
    private final HtmlRenderer source;

    CharSetFilter(HtmlRenderer source, String chars) {
        this.source = source;
        this.chars = chars;
    }

    public boolean contains(int ch) {
        return chars.indexOf(ch) > -1;
    }
}
