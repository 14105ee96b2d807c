/*
 * Wraps a Reader whose kind is chosen from an encoding name, and adds readLine; every Reader
 * method delegates straight to the wrapped reader. readLine drops carriage returns and splits on
 * line feeds. IOException is rethrown unchecked through a generic cast, so callers need no throws
 * clause.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class LineReader extends java.io.Reader {

  private Reader reader;

  public LineReader(Reader reader) {
    this.reader = reader;
  }

  public LineReader(InputStream inputStream, String encoding) {
    // Only these exact spellings are matched; other case variants such as "Utf-8" fall through to
    // InputStreamReader.
    if ("UTF-8".equals(encoding) || "utf-8".equals(encoding)) {
      reader = new Utf8StreamReader(inputStream);
    } else if ("enc".equals(encoding) || "ENC".equals(encoding)) {
      reader = new DecodingReader(inputStream);
    } else {
      try {
        reader = new InputStreamReader(inputStream, encoding);
      } catch (UnsupportedEncodingException e) {
        // rethrow itself throws the original exception, so this outer throw never executes; it
        // only makes the branch end in a throw.
        throw LineReader.<RuntimeException>rethrow(e);
      }
    }
  }

  public String readLine() {
    try {
      StringBuffer sb = new StringBuffer();
      // Characters are read one at a time and '\r' is skipped, so "a\r\nb" yields "a" and then
      // "b".
      for (int i; (i = read()) > -1;) {
        if (i == '\r') {
          continue;
        } else {
          if (i == '\n') {
            return sb.toString();
          }
        }
        sb.append((char) i);
      }

      // At end of stream a last line with no '\n' is still returned. An empty remainder gives
      // null, so a trailing newline adds no empty line.
      return sb.length() > 0 ? sb.toString() : null;
    } catch (IOException e) {
      throw LineReader.<RuntimeException>rethrow(e);
    }
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the checked exception is thrown unchanged and the declared
    // RuntimeException return is never produced.
    throw (T) thrown;
  }

  // -------------------------------------------------------------------------
  // Java.io.Reader implementation
  // -------------------------------------------------------------------------

  /*
   * (non-Javadoc)
   * @see Reader#read()
   */
  public int read() throws IOException {
    return reader.read();
  }

  /*
   * (non-Javadoc)
   * @see Reader#read(char[], int, int)
   */
  public int read(char[] cbuf, int off, int len) throws IOException {
    return reader.read(cbuf, off, len);
  }

  /*
   * (non-Javadoc)
   * @see Reader#close()
   */
  public void close() throws IOException {
    reader.close();
  }

  /*
   * (non-Javadoc)
   * @see Reader#skip(long)
   */
  public long skip(long n) throws IOException {
    return reader.skip(n);
  }

  /*
   * (non-Javadoc)
   * @see Reader#ready()
   */
  public boolean ready() throws IOException {
    return reader.ready();
  }

  /*
   * (non-Javadoc)
   * @see Reader#markSupported()
   */
  public boolean markSupported() {
    return reader.markSupported();
  }

  /*
   * (non-Javadoc)
   * @see Reader#mark(int)
   */
  public void mark(int readAheadLimit) throws IOException {
    reader.mark(readAheadLimit);
  }

  /*
   * (non-Javadoc)
   * @see Reader#reset()
   */
  public void reset() throws IOException {
    reader.reset();
  }

}
