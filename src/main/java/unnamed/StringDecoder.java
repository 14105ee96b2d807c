/*
 * Maps a single character to a replacement string through a LookupTable loaded from a stream,
 * optionally dropping characters a CharFilter blocks.
 */
package unnamed;

import java.io.InputStream;

public class StringDecoder {

    private LookupTable decoder = new LookupTable();
    private String key;

    public StringDecoder(InputStream stream, String key) {
        decoder.load(stream);
        this.key = key;
    }

    public String decodeFiltered(int src, CharFilter filter) {
        // The int is narrowed to one char and used as the lookup key.
        String encoded = new String(new char[]{(char) src});
        String decoded = decoder.getProperty(encoded);
        if (filter == null) {
            return decoded;
        }
        char[] charArray = decoded.toCharArray();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < charArray.length; i++) {
            if (!filter.isBlocked(charArray[i])) {
                buf.append(charArray[i]);
            }
        }
        return buf.toString();
    }

    public char decodeChar(int src) {
        String decoded = decoder.getProperty(new String(new char[]{(char) src}));
        // Falls back to the input character when the table has no entry; otherwise only the
        // mapping's first character is returned.
        return decoded == null ? (char) src : decoded.charAt(0);
    }

    public String getKey() {
        return key;
    }
}
