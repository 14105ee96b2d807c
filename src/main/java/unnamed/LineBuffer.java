/*
 * Reads tab-separated lines from a Reader into a reusable growing char buffer and splits each at
 * its first tab into key and value. readLine must succeed before getKey or getValue is used, since
 * they read the buffer and tab position that it leaves behind.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public class LineBuffer {

    private char[] buffer;
    private int tabIndex = -1;
    private int length;
    private String key;
    private boolean keyValid;
    int number;

    /**
     * length must be positive, since doubling an empty buffer still gives length 0 and the first
     * store would then fail.
     */
    public LineBuffer(int length) {
        key = new String();
        buffer = new char[length];
    }


    /**
     * Consumes characters up to and including the lines-th '\n'; it stops early at end of stream.
     */
    public static void skipLines(Reader reader, int lines) throws IOException {
        if (lines <= 0) {
            return;
        }
        int nextChar = -2;
        while ((nextChar = reader.read()) != -1) {
            switch (nextChar) {
                case '\n':
                    if (--lines == 0) {
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true for a line ended by '\n', even an empty one, or for a final unterminated line
     * with at least one character. The newline is not stored, but '\r' and every tab are.
     */
    public synchronized boolean readLine(Reader reader) throws IOException {
        char[] buffer = this.buffer;

        boolean readLine = false;
        int count = 0;
        tabIndex = -1;
        keyValid = false;

        while (true) {
            int read = reader.read();
            switch (read) {
                case -1:
                    readLine = count > 0;
                    break;
                case '\n':
                    readLine = true;
                    break;
                case '\t':
                    if (tabIndex == -1) {
                        tabIndex = count;
                    }
                    // the tab itself is stored as well
                default:
                    // Doubles the capacity when full, so a 4-char buffer grows to 8 on the fifth
                    // character.
                    if (count == buffer.length) {
                        char[] tmp = new char[count << 1];
                        System.arraycopy(buffer, 0, tmp, 0, count);
                        this.buffer = buffer = tmp;
                    }
                    buffer[(count++)] = ((char) read);
                    continue;
            }
            break;
        }

        length = count;

        return readLine;
    }

    public boolean read(Reader reader) throws IOException {
        return readLine(reader);
    }

    public synchronized String getKey() {
        if (!keyValid) {
            // Cached until the next readLine. It needs a tab in the line, because tabIndex -1
            // makes the length negative.
            key = new String(buffer, 0, tabIndex);
            keyValid = true;
        }
        return key;
    }

    public synchronized String getValue() {
        // Text after the first tab: for "ab\tcd", tabIndex is 2 and length 5, giving offset 3 and
        // count 2, which is "cd".
        return new String(buffer, tabIndex + 1, length - tabIndex - 1);
    }
}
