/*
 * Loads a theme XML file into an ObjectRegistry, with ThemeTagHandler turning each tag into
 * registry entries. Import tags call loadTheme again with the same registry and image cache, so an
 * image used by several files is decoded once. After a file parses, every ThemeStyle's border is
 * looked up by borderName; styles may therefore name borders defined later in the file. Bad
 * numbers give 0, and bad colours give null.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ThemeLoader {
    public boolean loadTheme(ResourceLocator file, ObjectRegistry theme) {
        return parseTheme(file, theme, new Hashtable());
    }

    private boolean parseTheme(ResourceLocator file, ObjectRegistry theme, Hashtable imageCache) {
        ThemeTagHandler thandler = new ThemeTagHandler(this, file, theme, imageCache);
        XmlReader parser = new XmlReader(thandler);
        try {
            InputStream in = file.openStream();
            try {
                // The stream is closed even when parsing throws.
                parser.parse(new LineReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            // Every value in the registry is checked, so styles from files loaded earlier are
            // looked up again too.
            final Enumeration values = theme.getValues();
            while (values.hasMoreElements()) {
                Object style = values.nextElement();
                if (style instanceof ThemeStyle) {
                    ThemeStyle themeStyle = (ThemeStyle) style;
                    if (themeStyle.borderName != null) {
                        themeStyle.border = theme.getStyle(themeStyle.borderName);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure only prints and returns false; entries already added stay in the
            // registry.
            System.out.println("Error in theme: " + file);
            return false;
        }
        return true;
    }

    private int parseHex(Object hexStr) {
        if (hexStr != null)
            try {
                // The first character, such as '#', is dropped and the rest read as hex. Parsing
                // as a long lets "#FF336699" become a negative int instead of failing.
                return (int) Long.parseLong(hexStr.toString().substring(1), 16);
            } catch (Exception ignored) {
            }
        return 0;
    }

    /**
     * Unlike parseHex, a bad or missing value gives null, so an unset colour differs from 0.
     */
    private Integer parseColor(Object hexStr) {
        if (hexStr != null)
            try {
                return new Integer((int) Long.parseLong(hexStr.toString().substring(1), 16));
            } catch (Exception e) {
                System.out.println("Error in praper color: " + hexStr);
            }
        return null;
    }

    private int parseInteger(Object value) {
        if (value != null)
            try {
                return Integer.parseInt(value.toString());
            } catch (Exception ignored) {
            }
        return 0;
    }

    private Image loadImage(Hashtable cache, ResourceLocator path, Object name) {
        if (name != null) {
            // Images are cached by name; a failed load is not cached, so it is tried again the
            // next time.
            Image image = (Image) cache.get(name);
            if (image != null)
                return image;
            ResourceLocator file = new ResourceLocator(path, name.toString());
            try {
                InputStream in = file.openStream();
                try {
                    image = Image.createImage(in);
                    cache.put(name, image);
                } finally {
                    in.close();
                }
                return image;
            } catch (Exception ex) {
                System.out.println("Image not found: " + name);
                Log.log("ThemeLoader", 2, "Error in loading theme image: " + file, ex);
            }
        }
        return null;
    }

    /**
     * These static wrappers give ThemeTagHandler the private helpers, passing the shared image
     * cache along.
     */
    static boolean loadTheme(ThemeLoader loader, ResourceLocator file, ObjectRegistry theme, Hashtable imageCache) {
        return loader.parseTheme(file, theme, imageCache);
    }

    static int parseInteger(ThemeLoader loader, Object value) {
        return loader.parseInteger(value);
    }

    static int parseHex(ThemeLoader loader, Object hexStr) {
        return loader.parseHex(hexStr);
    }

    static Image loadImage(ThemeLoader loader, Hashtable cache, ResourceLocator path, Object name) {
        return loader.loadImage(cache, path, name);
    }

    static Integer parseColor(ThemeLoader loader, Object hexStr) {
        return loader.parseColor(hexStr);
    }
}
