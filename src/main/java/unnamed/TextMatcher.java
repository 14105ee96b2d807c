package unnamed;

public class TextMatcher {
    private int indexOfChars(char[] cs, char[] cs0) {
        int start = 0;

        while (start < cs.length - cs0.length + 1) {
            int i = 0;
            while (cs[(start + i)] == cs0[i]) {
                if (i == cs0.length - 1) {
                    return start;
                }
                i++;
            }

            start++;
        }

        return -1;
    }

    private int indexOfNthMatch(char[] chars, String valid, String chars0, int nth) {
        int nthPosition = 0;
        int index = 0;
        for (int length = chars.length; index < length; index++) {
            char ch = chars[index];
            if ((valid.indexOf(ch) > -1) || (chars0.indexOf(ch) > -1)) {
                nthPosition++;
            }
            if (nthPosition == nth) {
                return index;
            }
        }
        return 0;
    }

    private char[] translateChars(char[] inChars, String valid, String inchars, String outchars) {
        StringBuffer valueBuffer = new StringBuffer();
        int i = 0;
        for (int length = inChars.length; i < length; i++) {
            char ch = inChars[i];
            int cindex = -1;
            if (valid.indexOf(ch) > -1) {
                valueBuffer.append(ch);
                continue;
            }
            cindex = inchars.indexOf(ch);
            if (cindex > -1) {
                valueBuffer.append(outchars.charAt(cindex));
            }
        }
        return valueBuffer.toString().toCharArray();
    }

    public Cursor match(String string, String string0, String valid, String in, String out) {
        char[] chars0 = string0.toCharArray();
        char[] chars = string.toCharArray();
        int index = indexOfChars(translateChars(chars, valid, in, out), translateChars(chars0, valid, in, out));
        if (index > -1) {
            int index0 = indexOfNthMatch(chars, valid, in, index + 1);
            return new Cursor(index0, chars0.length + 1);
        }
        return null;
    }
}
