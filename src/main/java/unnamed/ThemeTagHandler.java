/*
 * Turns the tags of a theme file into ObjectRegistry entries as the XML parser reports them. A tag
 * with a name attribute defines a border, colour, size or image under that name, or begins a
 * style. Tags without one (icon, background-color, direction, border-name) set fields on the
 * current style. endTag of style stores the current style under the latest style name and starts a
 * new one, so properties must come before the closing tag. Import tags load another file into the
 * same registry and image cache, relative to this file's location.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

class ThemeTagHandler implements ParseCallback {
    private final ResourceLocator urlBase;
    private final ThemeLoader loader;
    private final ObjectRegistry theme;
    private final Hashtable imageCache;
    /**
     * Collects style properties until the next style is stored.
     */
    ThemeStyle style;
    String styleName;

    ThemeTagHandler(ThemeLoader loader, ResourceLocator urlBase, ObjectRegistry theme, Hashtable imageCache) {
        this.loader = loader;
        this.urlBase = urlBase;
        this.theme = theme;
        this.imageCache = imageCache;
        style = new ThemeStyle();
        styleName = null;
    }

    public void startTag(String name, Hashtable attributes) {
        // The name attribute picks the branch, but import is checked first whether or not a name
        // is given.
        String key = (String) attributes.get("name");
        if (name.equals("import")) {
            ResourceLocator url = new ResourceLocator(urlBase, attributes.get("src").toString());
            ThemeLoader.loadTheme(loader, url, theme, imageCache);
        } else if (key != null) {
            if (name.startsWith("border")) {
                // Skips "border" and one separator character, so "border-simple" gives "simple".
                String type = name.substring(7);

                String background = (String) attributes.get("bgcolor");
                String foreground = (String) attributes.get("color");

                String[] borderDirs = new String[]{"top", "left", "bottom", "right"};
                // -1 marks a side whose margin was not given; each border type fills these in its
                // own way. The sides go top, left, bottom, right.
                int[] margins = new int[borderDirs.length];
                for (int i = 0; i < borderDirs.length; i++) {
                    if (attributes.get(borderDirs[i] + "margin") != null)
                        margins[i] = ThemeLoader.parseInteger(loader, attributes.get(borderDirs[i] + "margin"));
                    else
                        margins[i] = -1;
                }

                if ("simple".equals(type)) {
                    BorderedBackground b = new BorderedBackground(ThemeLoader.parseHex(loader, foreground));
                    b.setBackgroundColor(ThemeLoader.parseHex(loader, background));
                    theme.put(key, b);
                } else if ("bevel".equals(type)) {
                    // Only type "raised" gives 0; any other value or none gives 1.
                    boolean raised = "raised".equals(attributes.get("type"));
                    BevelBorder b = new BevelBorder(raised ? 0 : 1,
                            ThemeLoader.parseHex(loader, attributes.get("highlightouter")),
                            ThemeLoader.parseHex(loader, attributes.get("highlightinner")),
                            ThemeLoader.parseHex(loader, attributes.get("shadowouter")),
                            ThemeLoader.parseHex(loader, attributes.get("shadowinner"))
                    );
                    b.setBackgroundColor(ThemeLoader.parseHex(loader, background));
                    theme.put(key, b);
                } else if ("roundrect".equals(type)) {
                    int radius = ThemeLoader.parseInteger(loader, attributes.get("radius"));
                    int padding = ThemeLoader.parseInteger(loader, attributes.get("padding"));

                    // Unset sides default to radius plus padding: radius 4 and padding 2 give 6.
                    for (int i = 0; i < margins.length; i++)
                        if (margins[i] == -1)
                            margins[i] = radius + padding;

                    RoundRectBox b = new RoundRectBox(ThemeLoader.parseHex(loader, foreground),
                            ThemeLoader.parseHex(loader, background),
                            radius,
                            padding,
                            new Insets(margins));
                    theme.put(key, b);
                } else if ("image".equals(type)) {
                    // The array order is top, right, bottom, left edges, then corners clockwise
                    // from top-left, then edge centres from top, then the fill image at 12.
                    Image[] images = new Image[]{ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get(borderDirs[0])),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get(borderDirs[3])),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get(borderDirs[2])),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get(borderDirs[1])),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("topleft")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("topright")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("bottomright")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("bottomleft")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("topcenter")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("rightcenter")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("bottomcenter")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("leftcenter")),
                            ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("fill")),
                    };

                    // fill modes: 0 draw center, 1 draw all, 2 center, 3 tile center, 4 tile all
                    Object fill = attributes.get("filltype");
                    int filltype = 0;
                    if (fill == null) {
                        // With no filltype given, a fill image means centre (2); without one it is
                        // draw_center (0). An unknown name also stays 0.
                        filltype = images[12] == null ? 0 : 2;
                    } else if ("draw_center".equals(fill))
                        filltype = 0;
                    else if ("draw_all".equals(fill))
                        filltype = 1;
                    else if ("center".equals(fill))
                        filltype = 2;
                    else if ("tile_center".equals(fill))
                        filltype = 3;
                    else if ("tile_all".equals(fill))
                        filltype = 4;

                    // images go top, right, bottom, left; margins top, left, bottom, right
                    for (int i = 0; i < margins.length; i++) {
                        // i%2==0 ? i : 4-i maps margin order to image order. Top and bottom take
                        // their image's height, and left (image 3) and right (image 1) take their
                        // image's width. So a 5-pixel-wide left image gives a left margin of 5; a
                        // side with no image gets 0.
                        if (margins[i] == -1)
                            if (images[i % 2 == 0 ? i : 4 - i] != null)
                                margins[i] = i == 0 || i == 2 ? images[i].getHeight() : images[4 - i].getWidth();
                            else
                                margins[i] = 0;
                    }
                    NinePatchBorder b = new NinePatchBorder(new Insets(margins),
                            images,
                            ThemeLoader.parseHex(loader, background),
                            filltype);
                    theme.put(key, b);
                } else if ("margin".equals(type)) {
                    // Only sides without their own margin take space.
                    int space = ThemeLoader.parseInteger(loader, attributes.get("space"));
                    for (int i = 0; i < borderDirs.length; i++)
                        if (margins[i] == -1)
                            margins[i] = space;
                    Padding b = new Padding(new Insets(margins));
                    theme.put(key, b);
                }
            } else if (("color").endsWith(name)) {
                theme.put(key, new Integer(ThemeLoader.parseHex(loader, attributes.get("value"))));
            } else if (("size").endsWith(name)) {
                theme.put(key, new Integer(ThemeLoader.parseInteger(loader, attributes.get("value"))));
            } else if (("image").endsWith(name)) {
                Image image = ThemeLoader.loadImage(loader, imageCache, urlBase, attributes.get("value"));
                // A failed load stores nothing, so any earlier entry under that key stays.
                if (image != null)
                    theme.put(key, image);
            } else if ("style".equals(name)) {
                // Only the name is kept here; the following tags fill style until the closing tag
                // stores it.
                styleName = (String) attributes.get("name");
            }
        } else if ("icon".equals(name)) {
            String src = (String) attributes.get("src");
            int width = ThemeLoader.parseInteger(loader, attributes.get("width"));
            int height = ThemeLoader.parseInteger(loader, attributes.get("height"));
            int index = ThemeLoader.parseInteger(loader, attributes.get("index"));

            try {
                style.icon = new ElementHolder();
                // A TileSet is cached by its src in the shared image cache, so icons cut from the
                // same sheet share one TileSet; index picks the tile of the given width and
                // height.
                style.icon.element = (Icon) imageCache.get(src);
                if (style.icon.element == null) {
                    style.icon.element = new TileSet(new ResourceLocator(urlBase, src), width, height);
                    imageCache.put(src, style.icon.element);
                }
                style.icon.index = index;
            } catch (Exception ex) {
                Log.log("ThemeLoader", 2, "Error in praper icon: \n\tsrc: "
                        + src + "\n"
                        + "\tw,h: " + width + "," + height + "\n"
                        + "\tindex: " + index, ex);
            }

        } else if ("background-color".equals(name)) {
            // parseColor gives null for a bad value, leaving the background colour unset instead
            // of 0.
            style.backgroundColor = ThemeLoader.parseColor(loader, attributes.get("value"));
        } else if ("direction".equals(name)) {
            if (attributes.get("value") != null) {
                // "rtl" in any case gives 1, any other value 0, and a missing value null, the same
                // as never set.
                style.direction = new Integer("rtl".equalsIgnoreCase((String) attributes.get("value")) ? 1 : 0);
            }else
                style.direction = null;
        } else if ("border-name".equals(name)) {
            style.borderName = (String) attributes.get("value");
        }
    }

    /**
     * Text between tags carries no theme data.
     */
    public void text(String name) {
    }

    public void endTag(String name) {
        if ("style".equals(name)) {
            if (styleName != null || style == null) {
                // The style is stored under the last name seen, then a fresh style collects the
                // next one's properties.
                theme.put(styleName, style);
                style = new ThemeStyle();
            }
        }
    }
}
