/*
 * Resource provider that resolves each name directly against its source locator and opens it.
 * Failures are printed and give null; resolvePath, lookup and listEntries always return null.
 */
package unnamed;

import java.io.InputStream;

public class ResourceArchive implements ResourceProvider {

    private ResourceLocator source;

    public ResourceArchive(ResourceLocator source) {
        this.source = source;
    }


    public InputStream openStream(String resourceName) {
        try {
            return new ResourceLocator(source, resourceName).openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public String resolvePath(String resourceName) {
        return null;
    }

    public ResourceLocator getSource() {
        return source;
    }

    public String lookup(String key) {
        return null;
    }

    public String[] listEntries(String resourceName) {
        return null;
    }
}
