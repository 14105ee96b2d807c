/*
 * Reader over a String, with mark and reset. Read, skip, ready, mark and reset each hold the
 * Reader's lock, and each throws IOException after close has dropped the string. position moves
 * within 0..length.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public class StringCharReader extends Reader {
    private String text;
    private int length;
    private int position = 0;
    private int markPosition = 0;

    public StringCharReader(String text) {
        this.text = text;
        // length is cached once; a null text throws NullPointerException here.
        this.length = text.length();
    }

    private void ensureOpen() throws IOException {
        if (this.text == null) {
            throw new IOException("Stream closed");
        }
    }

    @Override // java.io.Reader
    public int read() throws IOException {
        synchronized (this.lock) {
            ensureOpen();
            if (this.position >= this.length) {
                return -1;
            }
            return this.text.charAt(this.position++);
        }
    }

    @Override // java.io.Reader
    public int read(char[] cbuf, int off, int len) throws IOException {
        synchronized (this.lock) {
            ensureOpen();
            // off + len < 0 catches int overflow when both values are large.
            if (off < 0 || off > cbuf.length || len < 0 || off + len > cbuf.length || off + len < 0) {
                throw new IndexOutOfBoundsException();
            }
            // A zero-length request returns 0 even at the end of the text, since it is checked
            // first.
            if (len == 0) {
                return 0;
            }
            if (this.position >= this.length) {
                return -1;
            }
            // Copies at most what remains: with 10 chars, position 7 and len 5, it copies 3 and
            // returns 3.
            int n = Math.min(this.length - this.position, len);
            this.text.getChars(this.position, this.position + n, cbuf, off);
            this.position += n;
            return n;
        }
    }

    @Override // java.io.Reader
    public long skip(long ns) throws IOException {
        synchronized (this.lock) {
            ensureOpen();
            // At the end, skip returns 0 even for a negative count.
            if (this.position >= this.length) {
                return 0L;
            }
            // The count is clamped to the chars remaining above and to -position below, so
            // skipping back stops at 0. At position 4, skip(-10) moves to 0 and returns -4.
            long n = Math.min(this.length - this.position, ns);
            long n2 = Math.max(-this.position, n);
            this.position += (int) n2;
            return n2;
        }
    }

    @Override // java.io.Reader
    public boolean ready() throws IOException {
        synchronized (this.lock) {
            ensureOpen();
            // The whole text is in memory, so reading never blocks.
            return true;
        }
    }

    @Override // java.io.Reader
    public boolean markSupported() {
        return true;
    }

    @Override // java.io.Reader
    public void mark(int readAheadLimit) throws IOException {
        // The limit is otherwise ignored, so the mark stays valid for any amount of reading.
        if (readAheadLimit < 0) {
            throw new IllegalArgumentException("Read-ahead limit < 0");
        }
        synchronized (this.lock) {
            ensureOpen();
            this.markPosition = this.position;
        }
    }

    @Override // java.io.Reader
    public void reset() throws IOException {
        synchronized (this.lock) {
            ensureOpen();
            // Without a prior mark, reset returns to 0.
            this.position = this.markPosition;
        }
    }

    @Override // java.io.Reader
    public void close() {
        this.text = null;
    }
}
