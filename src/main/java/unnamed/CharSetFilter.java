/*
 * Blocks a character exactly when it occurs somewhere in the given string, found by a plain
 * indexOf search.
 */
package unnamed;

class CharSetFilter implements CharFilter {

    private final String chars;
    private final HtmlPageBuilder source;

    CharSetFilter(HtmlPageBuilder source, String chars) {
        this.source = source;
        this.chars = chars;
    }

    public boolean isBlocked(int ch) {
        return chars.indexOf(ch) > -1;
    }
}
