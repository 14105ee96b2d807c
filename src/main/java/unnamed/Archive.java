/*
 * Loads a resource archive described by an "INDEX" properties file next to the source and a sorted
 * key list in "i" below it, then resolves resource names to entries. The constructor reads the
 * header counts and fills the parallel keys and offsets arrays, and these must be ready before
 * findItem can run. findItem binary-searches the keys to pick the packet file "i<n>" whose range
 * holds the name, then scans that packet line by line. openStream, resolvePath and listEntries all
 * go through findItem.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class Archive implements ResourceProvider {

    /**
     * Sorted ascending by String.compareTo, since binarySearch relies on that order; each key
     * starts the range of names kept in the packet with the same index.
     */
    private String[] keys;
    private int[] offsets;
    private int packetSize;
    private int recordCount;
    private int indexSize;
    private int indexNumber;
    private int pageNumber;
    private ResourceLocator source;
    private LookupTable properties;

    public Archive(ResourceLocator source) {
        this(source, null);
    }

    /**
     * When textDecoder is given, it wraps both the INDEX stream and the key list stream before
     * they are parsed; packet files read by findItem are never wrapped.
     */
    public Archive(ResourceLocator source, DelegatingInputStream textDecoder) {
        try {
            if (source == null) {
                throw new IllegalArgumentException("null");
            }

            this.source = source;

            properties = new LookupTable();

            ResourceLocator indexFile = new ResourceLocator(source, "INDEX");
            InputStream stream = null;

            try {
                stream =
                        indexFile.openStream();
                properties.load(textDecoder == null ? stream : textDecoder.setSource(
                        stream));

                // The version is parsed only so that a missing or non-numeric value fails
                // construction; the number itself is not kept.
                Integer.parseInt(properties.getProperty("version"));
                packetSize = Integer.parseInt(properties.getProperty("packet_size"));
                recordCount = Integer.parseInt(properties.getProperty("record_count"));
                indexSize = Integer.parseInt(properties.getProperty("index_size"));
                indexNumber =
                        Integer.parseInt(properties.getProperty("index_number"));
                pageNumber = Integer.parseInt(properties.getProperty("page_number"));
                // Both arrays are sized from index_number, so the key list must hold at least that
                // many lines.
                keys = new String[indexNumber];
                offsets = new int[indexNumber];
            } catch (IOException e) {
                System.out.println("Error in opening url: " + source);
                throw e;
            } finally {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }

            {
                // Resolved against indexFile, not against source, unlike the packet files that
                // findItem opens.
                ResourceLocator indexUrl = new ResourceLocator(indexFile, "i");
                InputStream is = null;
                try {
                    is = indexUrl.openStream();
                    LineReader reader = new LineReader(textDecoder == null ? is : textDecoder
                            .setSource(is), "UTF-8");
                    for (int i = 0;
                            i < indexNumber;
                            ++i) {
                        String value = reader.readLine();
                        int index = value.indexOf("\t");
                        keys[i] = new String(value.substring(0, index));
                        // Each line is "key<TAB>offset"; a line with no tab makes index -1, and
                        // substring then throws, which aborts construction.
                        offsets[i] = Integer.parseInt(value.substring(index + 1));
                    }
                } finally {
                    try {
                        is.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Throwable t) {
            // Checked exceptions such as IOException pass through unchanged and undeclared;
            // writing throw lets the compiler treat this as the end of the constructor.
            throw rethrow(t);
        }
    }


    private int binarySearch(String[] strings, String key) {
        int low = 0;
        int high = strings.length - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            int compare = key.compareTo(strings[mid]);
            if (mid < 0 || mid > high) {
                break;
            } else if (compare > 0) {
                low = mid + 1;
            } else if (compare < 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // A miss returns -(insertionPoint + 1), so the result is negative only when the key is
        // absent.
        return -(low + 1);
    }

    /**
     * An entry without a path is streamed out of this archive. An entry with a path is opened
     * again under that path as a new resource name, so one entry can redirect to another.
     */
    public InputStream openStream(String resourceName) {
        ResourceEntry entry = findItem(resourceName);
        if (entry != null) {
            if (ResourceEntry.getPath(entry) == null) {
                return new ArchiveEntryStream(this, entry);
            }
            return openStream(ResourceEntry.getPath(entry));
        }
        return null;
    }

    /**
     * Gives null when the key is not in its packet, or when reading or parsing that packet fails;
     * the failure is also logged.
     */
    public ResourceEntry findItem(String key) {
        int result = binarySearch(keys, key);
        if (result < 0) {
            // Maps a miss to the packet before the insertion point. With keys {"a","m","t"} and
            // key "p", the insertion point is 2 and the result is -3, and -(-3)-2 gives packet 1.
            // A key sorting before "a" gives -1, which is forced to packet 0.
            if (result == -1) {
                result = 0;
            } else {
                result = (-result) - 2;
            }
        }
        if (result > -1) {
            ResourceLocator packet = new ResourceLocator(source,
                    "i" + result);
            InputStream stream = null;
            try {
                stream = packet.openStream();
                LineReader reader = new LineReader(stream, "UTF-8");
                while (true) {
                    String value = reader.readLine();
                    // A blank line ends the packet just as end of stream does.
                    if (value == null || value.length() <= 0) {
                        break;
                    }
                    if (key.equals(value.substring(0,
                                    value.indexOf('\t')))) {
                        // Fields 1 to 3 must be integers. Fields 4 and 5 turn into null when
                        // missing or empty, and every field from 6 on is copied into an array that
                        // stays null when there are none.
                        String[] values =
                                StringUtil.splitByChar(value,
                                        '\t');
                        String[] types = null;
                        if (values.length > 6) {
                            types =
                                    new String[values.length - 6];
                            System.arraycopy(values, 6, types, 0, types.length);
                        }
                        return new ResourceEntry(this, values[0],
                                Integer.parseInt(values[1]),
                                Integer.parseInt(values[2]),
                                Integer.parseInt(values[3]),
                                values.length > 4 && values[4].length() > 0 ? values[4] : null,
                                values.length > 5 && values[5].length() > 0 ? values[5] : null,
                                types);
                    }
                }
            } catch (Exception e) {
                Log.log("IndexArchive",
                        1, "Error in item: " + key, e);
            } finally {
                if (packet != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return null;
    }

    public String resolvePath(String resourceName) {
        ResourceEntry entry = findItem(resourceName);
        // Returns whatever ResourceEntry.getType gives for the entry, or null when the name is not
        // found.
        return entry == null ? null : ResourceEntry.getType(entry);
    }

    public ResourceLocator getSource() {
        return source;
    }

    public String lookup(String key) {
        // Reads raw values from the INDEX properties, header keys included.
        return properties.getProperty(key);
    }

    public String[] listEntries(String resourceName) {
        ResourceEntry entry = findItem(resourceName);
        return entry == null ? null : ResourceEntry.getNames(entry);
    }

    /**
     * Package-level access to the source without going through an instance method.
     */
    static ResourceLocator sourceOf(Archive provider) {
        return provider.source;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
