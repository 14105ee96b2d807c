/*
 * Loads a resource index in two steps and then answers lookups by name. The constructor reads the
 * INDEX properties file for version, packet_size and record_count. It then reads record_count
 * tab-separated lines from the "i" file and builds one ResourceRef per line, keyed by the first
 * field. An optional DelegatingInputStream wraps both raw streams. openStream, resolvePath and
 * listEntries return null for unknown names, and lookup reads any property from INDEX.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class ResourceIndex implements ResourceProvider
{
    private Hashtable entries = null;
    private String label = null;
    private int packetSize = 0;
    private int recordCount;
    private LookupTable properties;
    private ResourceLocator source;

    public ResourceIndex(ResourceLocator source) throws IOException
    {
        this(source, null);
    }

    public ResourceIndex(ResourceLocator source, DelegatingInputStream stream) throws IOException
    {
        this.source = source;

        InputStream in = null;
        properties = new LookupTable();
        ResourceLocator r = new ResourceLocator(source, "INDEX");
        try {
            in = r.openStream();
            properties.load(stream == null ? in : stream.setSource(in));
            // The version is parsed only so that a missing or non-numeric value throws; it is not
            // stored.
            Integer.parseInt(properties.getProperty("version"));
            packetSize = Integer.parseInt(properties.getProperty("packet_size"));
            recordCount = Integer.parseInt(properties.getProperty("record_count"));
            // The table is sized from record_count as a capacity hint.
            entries = new Hashtable(recordCount);
        } finally {
            try {
                // Close errors are ignored. If opening failed, in is still null, and the exception
                // from in.close() is caught here as well.
                in.close();
            } catch (Exception e) {
            }
        }

        ResourceLocator rs = new ResourceLocator(source, "i");
        in = null;
        try {
            in = rs.openStream();
            LineReader liner = new LineReader(stream == null ? in : stream.setSource(in), "UTF-8");
            // Reads exactly record_count lines; any lines after that are ignored.
            for (int i = 0; i < recordCount; i++) {
                String line = liner.readLine();
                String[] fields = StringUtil.splitByChar(line, '\t');
                String[] additionalFiles = null;
                // Fields from the sixth onward become the additional file list. For example, 7
                // fields give an array of the last 2, while 5 or fewer give null.
                if (fields.length > 5) {
                    additionalFiles = new String[fields.length - 5];
                    System.arraycopy(fields, 5, additionalFiles, 0, additionalFiles.length);
                }

                String key = fields[0];
                // Fields 1 to 3 are parsed as integers, and the fifth field is optional. A
                // repeated key replaces the earlier entry.
                ResourceRef rr = new ResourceRef(this, fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), (fields.length > 4 ? fields[4] : null), additionalFiles);

                entries.put(key, rr);
            }

        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public Enumeration keys()
    {
        return entries.keys();
    }

    public InputStream openStream(String name)
    {
        ResourceRef ref = (ResourceRef) entries.get(name);
        // Builds a new ArchiveInputStream over the entry on each call.
        return ref == null ? null : new ArchiveInputStream(this, ref);
    }

    public String resolvePath(String name)
    {
        ResourceRef ref = (ResourceRef) entries.get(name);
        return ref == null ? null : ResourceRef.getPath(ref);
    }

    public int size()
    {
        return entries.size();
    }

    public ResourceLocator getSource()
    {
        return source;
    }

    public String lookup(String key)
    {
        return properties.getProperty(key);
    }

    static ResourceLocator sourceOf(ResourceIndex index)
    {
        return index.source;
    }

    public String[] listEntries(String name)
    {
        ResourceRef ref = (ResourceRef) entries.get(name);
        return ref == null ? null : ResourceRef.getFiles(ref);
    }
}
