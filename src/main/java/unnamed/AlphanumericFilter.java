package unnamed;

class AlphanumericFilter implements CharFilter
{
    private final HtmlPageBuilder owner;

    AlphanumericFilter(HtmlPageBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * 0-9, A-Z, a-z
     *
     * @param ch A character
     * @return Whether the char is not alphanumeric.
     */
    public boolean isBlocked(int ch)
    {
        // Only ASCII letters and digits pass; any other code, accented letters included, is
        // blocked.
        return ! (
               ('a' <= ch && ch <= 'z')
            || ('A' <= ch && ch <= 'Z')
            || ('0' <= ch && ch <= '9') );
    }
}
