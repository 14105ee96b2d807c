/*
 * Streams the bytes of one archive entry: it opens the entry's data at its stored offset, stops
 * after the entry's length and, when the underlying stream ends before that, reopens the next part
 * by increasing index and carries on.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class ArchiveInputStream extends InputStream {
  private final ResourceIndex owner;

  public ArchiveInputStream(ResourceIndex owner, ResourceRef record) {
    this.owner = owner;
    try {
      entry = record;
      entryStream = ResourceRef.openStreamAt(entry, entryIndex);
      entryLength = ResourceRef.getLength(entry);
      // Position at the entry's first byte; errors while opening or skipping are only logged, not
      // rethrown.
      entryStream.skip(ResourceRef.getOffset(entry));
    } catch (IOException e) {
      Log.log("SimpleArchive", 2, "Error in archive: " + ResourceRef.getName(record), e);
    }
  }

  public int read() throws IOException {
    if (++bytesRead > entryLength)
      return -1;
    int res = entryStream.read();
    if (res == -1) {
      try {
        entryStream.close();
      } catch (Exception e) {
        Log.log("IndexArchive", 1, null, e);
      }
      entryStream = ResourceRef.openStreamAt(entry, ++entryIndex);
      res = entryStream.read();
    }
    return res;
  }

  public int available() {
    return entryLength - bytesRead;
  }

  public void close() throws IOException {
    entryStream.close();
  }

  private InputStream entryStream;

  private int entryIndex;

  private int entryLength;

  private ResourceRef entry;

  private int bytesRead;
}
