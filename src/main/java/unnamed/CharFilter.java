package unnamed;

/**
 * A per-character test that decides what is kept.
 */
public interface CharFilter {

    /**
     * @param ch A character
     * @return true when the character must be dropped.
     */
    public boolean isBlocked(int ch);
}
