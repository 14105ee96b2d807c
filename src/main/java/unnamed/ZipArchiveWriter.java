package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes a zip archive of stored (uncompressed) entries to a stream.
 */
public class ZipArchiveWriter
{
    /**
     * Local file header signature (PK\3\4).
     */
    static long LOCAL_HEADER_SIG = 0x04034b50L;

    /**
     * Data descriptor signature (PK\7\8).
     */
    static long DATA_DESCRIPTOR_SIG = 0x08074b50L;

    /**
     * Central directory file header signature (PK\1\2).
     */
    static long CENTRAL_HEADER_SIG = 0x02014b50L;

    /**
     * End of central directory record signature (PK\5\6).
     */
    static long END_OF_CENTRAL_SIG = 0x06054b50L;

    private OutputStream out;
    private Crc32Checksum crc;

    /**
     * All entries written so far, as PendingEntry objects, for the central
     * directory.
     */
    private Vector entries = new Vector();

    /**
     * Number of bytes written, used as the offset of each local header.
     */
    private long bytesWritten = 0;

    /**
     * Creates a writer on the stream. Call <code>finish</code> to write
     * the central directory.
     */
    public ZipArchiveWriter(OutputStream outputStream)
    {
        out = outputStream;
        crc = new Crc32Checksum();
    }

    /**
     * Writes a local header followed by the stored data of one entry and
     * remembers the entry for the central directory.
     */
    public void writeEntryWithExtra(String name, byte[] data, byte[] extra) throws IOException
    {
        // offset of this entry's local header
        long startingOffset = bytesWritten;
      
        // Every byte must go through the write helpers so that bytesWritten stays equal to the
        // stream position used for offsets.
        writeInt(LOCAL_HEADER_SIG);
        // version needed to extract (1.0)
        writeShort(10);
        // general purpose bit flag: the name is in UTF-8
        writeShort(0x800);
        // compression method: stored
        writeShort(0);
        
        // fixed modification time
        writeShort(3346);
        // fixed modification date
        writeShort(15697);
        
        // The checksum is reset after each entry, so each value covers only this entry's data.
        crc.update(data);
        long crcValue = crc.getValue();
        writeInt(crcValue);
        // compressed size
        writeInt(data.length);
        // uncompressed size
        writeInt(data.length);
        // The name is encoded again for the central directory; both copies are UTF-8 to match flag
        // 0x800.
        byte[] filenameBuffer = name.getBytes("UTF-8");
        // file name length
        writeShort(filenameBuffer.length);
        // extra field length
        writeShort(extra == null ? 0 : extra.length);

        writeBytes(filenameBuffer, 0, filenameBuffer.length);
        if (extra != null) {
            writeBytes(extra, 0, extra.length);
        }

        // data is written as is, without compression
        writeBytes(data, 0, data.length);

        PendingEntry h = new PendingEntry(this, null);
        h.crc = crcValue;
        h.size = data.length;
        h.name = name;
        h.compressedSize = data.length;
        h.offset = startingOffset;
        entries.addElement(h);
        crc.reset();
    }

    public void writeEntry(String name, byte[] data) throws IOException
    {
        writeEntryWithExtra(name, data, null);
    }

    /**
     * Fields are little-endian, and only the low 16 bits of v are written.
     */
    private void writeShort(int v) throws IOException
    {
        out.write((v >>> 0) & 0xFF);
        out.write((v >>> 8) & 0xFF);
        bytesWritten += 2;
    }

    /**
     * Writes the low 32 bits, least significant byte first.
     */
    private void writeInt(long v) throws IOException
    {
        out.write((int) ((v >>> 0) & 0xFF));
        out.write((int) ((v >>> 8) & 0xFF));
        out.write((int) ((v >>> 16) & 0xFF));
        out.write((int) ((v >>> 24) & 0xFF));
        bytesWritten += 4;
    }

    private void writeBytes(byte[] v, int offset, int length) throws IOException
    {
        out.write(v, offset, length);
        bytesWritten += length;
    }

    /**
     * Call once after the last entry; entries added later are not listed. Example: one entry "a"
     * of 3 bytes takes 30 + 1 + 3 = 34 bytes, so the directory starts at 34 and holds 46 + 1 = 47
     * bytes, and the 22-byte end record brings the total to 103.
     */
    public void finish() throws IOException
    {
        // offset of the central directory
        long startingOffset = bytesWritten;
        Enumeration keys = entries.elements();
        while (keys.hasMoreElements()) {
            PendingEntry e = (PendingEntry) keys.nextElement();
            writeCentralEntry(e);
        }
        long size = bytesWritten - startingOffset;
        writeEndRecord(startingOffset, size);
    }

    private void writeCentralEntry(PendingEntry h) throws IOException
    {
        // Version 10 is written both as made-by and as needed to extract.
        int versionMadeBy = 10;
        writeInt(CENTRAL_HEADER_SIG);
        writeShort(versionMadeBy);
        // version needed to extract
        writeShort(versionMadeBy);
        // general purpose bit flag: the name is in UTF-8
        writeShort(0x800);
        // compression method: stored
        writeShort(0);
        
        // fixed modification time and date
        writeShort(3346);
        writeShort(15697);

        writeInt(h.crc);
        writeInt(h.size);
        writeInt(h.compressedSize);

        // Extra data given for the local header is not repeated here; the extra length below is
        // always 0.
        byte[] filenameBuffer = h.name.getBytes("UTF-8");
        // file name length
        writeShort(filenameBuffer.length);
        // extra field length
        writeShort(0);
        // file comment length
        writeShort(0);
        // disk number start
        writeShort(0);
        // internal file attributes
        writeShort(0);
        // external file attributes
        writeInt(0);
        // offset of local header
        writeInt(h.offset);
        writeBytes(filenameBuffer, 0, filenameBuffer.length);
    }

    /**
     * Writes the end of central directory record.
     */
    private void writeEndRecord(long start, long size) throws IOException
    {
        int numEntries = entries.size();
        writeInt(END_OF_CENTRAL_SIG);
        
        // number of this disk
        writeShort(0);
        // disk where the central directory starts
        writeShort(0);
        // entries on this disk
        writeShort(numEntries);
        // total entries
        writeShort(numEntries);
        // size of the central directory
        writeInt(size);
        // offset of the central directory
        writeInt(start);
        // comment length
        writeShort(0);
    }
}
