/*
 * Mutable per-entry record for a zip writer: name, position, level, times, CRC, sizes and offset.
 * The marker argument of the package constructor is ignored.
 */
package unnamed;

class PendingEntry {

    String name;
    int index, level;
    long timestamp, duration;
    long crc, size, compressedSize, offset;
    private final ZipArchiveWriter owner;

    private PendingEntry(ZipArchiveWriter owner) {
        this.owner = owner;
    }

    PendingEntry(ZipArchiveWriter owner, Marker2 marker2) {
        this(owner);
    }
}
