package unnamed;

/**
 * Finds a search term inside text after both are normalized by a character filter, and reports the
 * match position in the original text. Characters in keptChars stay as they are, characters in
 * foldFrom become the character at the same index in foldTo, and all others are dropped.
 */
public class TextMatcher {
    /**
     * Brute-force search that returns the first start where every term character matches, or -1.
     */
    private int indexOfChars(char[] text, char[] term) {
        int start = 0;

        while (start < text.length - term.length + 1) {
            int i = 0;
            while (text[(start + i)] == term[i]) {
                if (i == term.length - 1) {
                    return start;
                }
                i++;
            }

            start++;
        }

        return -1;
    }

    /**
     * Maps a position in the translated text back to the original by counting characters that
     * survive translation; it returns the index of the nth survivor, or 0 if there are fewer than
     * nth.
     */
    private int indexOfNthMatch(char[] chars, String keptChars, String foldFrom, int nth) {
        int nthPosition = 0;
        int index = 0;
        for (int length = chars.length; index < length; index++) {
            char ch = chars[index];
            if ((keptChars.indexOf(ch) > -1) || (foldFrom.indexOf(ch) > -1)) {
                nthPosition++;
            }
            if (nthPosition == nth) {
                return index;
            }
        }
        return 0;
    }

    /**
     * foldTo must be at least as long as foldFrom, because a character found in foldFrom is looked
     * up at the same index in foldTo.
     */
    private char[] translateChars(char[] inChars, String keptChars, String foldFrom, String foldTo) {
        StringBuffer valueBuffer = new StringBuffer();
        int i = 0;
        for (int length = inChars.length; i < length; i++) {
            char ch = inChars[i];
            int cindex = -1;
            if (keptChars.indexOf(ch) > -1) {
                valueBuffer.append(ch);
                continue;
            }
            cindex = foldFrom.indexOf(ch);
            if (cindex > -1) {
                valueBuffer.append(foldTo.charAt(cindex));
            }
        }
        return valueBuffer.toString().toCharArray();
    }

    public Cursor match(String text, String term, String keptChars, String foldFrom, String foldTo) {
        char[] termChars = term.toCharArray();
        char[] textChars = text.toCharArray();
        // With keptChars "ab", foldFrom "AB", foldTo "ab", text "x-Ab" and term "ab", the text
        // translates to "ab", so index is 0. The first survivor in the original text is at 2,
        // which gives a Cursor of (2, 3).
        int index = indexOfChars(translateChars(textChars, keptChars, foldFrom, foldTo), translateChars(termChars, keptChars, foldFrom, foldTo));
        if (index > -1) {
            int start = indexOfNthMatch(textChars, keptChars, foldFrom, index + 1);
            return new Cursor(start, termChars.length + 1);
        }
        return null;
    }
}
