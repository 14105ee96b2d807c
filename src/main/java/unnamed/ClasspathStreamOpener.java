/*
 * Opens classpath resources for URLs starting with "res:" or "/", removing the scheme before
 * lookup.
 */
package unnamed;

import java.io.InputStream;

final class ClasspathStreamOpener implements ResourceLoader {
    public boolean exists(String url) {
        return url.startsWith("res:") || url.startsWith("/");
    }

    public InputStream open(String url) {
        if (!url.startsWith("/")) {
            if (url.toLowerCase().startsWith("res:///"))
                url = url.substring(6);
            else
                url = url.substring(4);
        }
        return getClass().getResourceAsStream(url);
    }
}
