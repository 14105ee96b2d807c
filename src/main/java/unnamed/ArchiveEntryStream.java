package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one entry as a chain of decoded streams opened by index, starting at the entry's start
 * offset and stopping after the entry's byte count.
 */
class ArchiveEntryStream extends InputStream {
    private ResourceEntry entry;

    //decoded bytes read so far
    private int bytesRead;

    //the total count of decoded bytes
    private int entryLength;

    //the index of the current stream
    private int entryIndex;

    //the current stream holding decoded content
    private InputStream currentStream;
    private final Archive archive;

    public ArchiveEntryStream(Archive archive, ResourceEntry entry) {
        this.archive = archive;
        try {
            this.entry = entry;
            //open a new stream
            currentStream = ResourceEntry.openStream(this.entry, entryIndex);
            this.entryLength = ResourceEntry.getCount(entry);
            //seek the offset on the stream
            currentStream.skip(ResourceEntry.getStart(this.entry));
        } catch (IOException ex) {
            Log.log("IndexArchive", 1, "Error in setup item input stream", ex);
        }
    }

    public int read() throws IOException {
        //stop after count bytes
        if (++bytesRead > this.entryLength) {
            return -1;
        } else {
            int i = this.currentStream.read();
            if (i == -1) {
                try {
                    this.currentStream.close();
                } catch (Exception ex) {
                    Log.log("IndexArchive", 1, null, ex);
                }
                // When a stream runs dry the next index is opened, so one entry may span several
                // streams; only one further stream is tried per byte.
                this.currentStream = ResourceEntry.openStream(this.entry, ++entryIndex);
                i = this.currentStream.read();
            }
            return i;
        }
    }

    public int available() {
        // Always the whole entry length, not the bytes left.
        return this.entryLength;
    }

    public void close() throws IOException {
        this.currentStream.close();
    }
}
