/*
 * Records where one resource lives: its name, base stream index, offset, length, path and file
 * list, plus the ResourceIndex it belongs to. Package code reads these through static accessors
 * that take the reference as an argument. Streams are opened by numbering them from the base index
 * within the index's source.
 */
package unnamed;

import java.io.InputStream;

public class ResourceRef {

    private String name;
    private int baseIndex;
    private int offset;
    private int length;
    private String path;
    private String[] files;
    private final ResourceIndex index;

    public ResourceRef(ResourceIndex index, String name, int baseIndex,
            int offset, int length, String path, String[] files) {
        this.index = index;
        this.name = name;
        this.baseIndex = baseIndex;
        this.offset = offset;
        this.length = length;
        this.path = path;
        this.files = files;
    }

    private InputStream openStream(int substream) {
        ResourceLocator packet = new ResourceLocator(
                ResourceIndex.sourceOf(index), Integer
                .toString(baseIndex + substream));
        try {
            return packet.openStream();
        } catch (Exception ex) {
            // Any failure to open ends in null, so callers of openStreamAt must check for it.
            return null;
        }
    }

    static String getPath(ResourceRef ref) {
        return ref.path;
    }

    static String[] getFiles(ResourceRef ref) {
        return ref.files;
    }

    static InputStream openStreamAt(ResourceRef ref, int substream) {
        return ref.openStream(substream);
    }

    static int getLength(ResourceRef ref) {
        return ref.length;
    }

    static int getOffset(ResourceRef ref) {
        return ref.offset;
    }

    static String getName(ResourceRef ref) {
        return ref.name;
    }
}
