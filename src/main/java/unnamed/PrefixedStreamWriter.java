/*
 * Writes a zip archive in which only the first entry gets an extra field, with header ID 0xCAFE
 * and a zero data length. Every later entry goes through the parent writer's plain path.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class PrefixedStreamWriter extends ZipArchiveWriter {

    private boolean headerPending = true;

    public PrefixedStreamWriter(OutputStream os) {
        super(os);
    }

    public void writeEntry(String entryName, byte[] uncData) throws IOException {
        if (headerPending) {
            // only the first entry carries the 0xCAFE extra field
            byte[] extBuffer = new byte[4];
            putShort(extBuffer, 0, 0xCAFE);
            putShort(extBuffer, 2, 0);

            // The flag is cleared before the write, so even if that write throws, no later entry
            // gets the extra field.
            headerPending = false;
            this.writeEntryWithExtra(entryName, uncData, extBuffer);
        } else {
            super.writeEntry(entryName, uncData);
        }
    }

    private static void putShort(byte[] buf, int ofs, int val) {
        // Writes the value little-endian, low byte first, as zip headers do: 0xCAFE is stored as
        // 0xFE then 0xCA.
        buf[ofs + 0] = (byte) (val);
        buf[ofs + 1] = (byte) (val >> 8);
    }
}
