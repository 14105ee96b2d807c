/*
 * Loads one StringDecoder per language from resources under /layouts. The /layouts/list table maps
 * substrings of the platform name to file prefixes. Each key found in the platform name adds a
 * decoder for every language from "<prefix>-<locale>". Languages left without one get
 * "default-<locale>". Failures on single files are skipped; any other failure prints a trace and
 * returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class LayoutLoader {

    /**
     * Reads the microedition.platform property; if it is null, toLowerCase throws inside the try
     * and the result is null.
     */
    public static StringDecoder[] loadLayouts(String[] languages) {
        return loadLayouts(PlatformDetector.getPlatformName(), languages);
    }

    public static StringDecoder[] loadLayouts(String platform, String[] languages) {
        Vector readers = new Vector();
        boolean[] loaded = new boolean[languages.length];
        try {
            String platform2 = platform.toLowerCase();
            LookupTable lookupTable = new LookupTable();
            lookupTable.loadResource("/layouts/list");
            for (Enumeration layouts = lookupTable.propertyNames(); layouts.hasMoreElements(); ) {
                String key = (String) layouts.nextElement();
                // A key matches when it appears anywhere in the lower-cased platform name.
                if (platform2.indexOf(key) > -1) {
                    // Several matching keys can add several decoders for the same language, in the
                    // order the table enumerates its keys.
                    for (int i = 0; i < languages.length; i++) {
                        try {
                            String filename = lookupTable.getProperty(key);
                            String locale = languages[i];
                            InputStream in = LayoutLoader.class.getResourceAsStream(new StringBuffer().append("/layouts/").append(filename).append("-").append(locale).toString());
                            // If building the decoder throws, loaded[i] stays false and the
                            // language falls back to its default file.
                            readers.addElement(new StringDecoder(in, locale));
                            System.out.println(new StringBuffer().append("filename: ").append(filename).toString());
                            loaded[i] = true;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            for (int i2 = 0; i2 < languages.length; i2++) {
                if (!loaded[i2]) {
                    try {
                        String locale2 = languages[i2];
                        InputStream in2 = LayoutLoader.class.getResourceAsStream(new StringBuffer().append("/layouts/default-").append(locale2).toString());
                        readers.addElement(new StringDecoder(in2, locale2));
                        System.out.println(new StringBuffer().append("default: ").append(locale2).toString());
                    } catch (Exception e2) {
                    }
                }
            }
            // Copies the Vector into an array, which is empty when nothing loaded.
            StringDecoder[] langLayouts = new StringDecoder[readers.size()];
            for (int i3 = 0; i3 < langLayouts.length; i3++) {
                langLayouts[i3] = (StringDecoder) readers.elementAt(i3);
            }
            return langLayouts;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
