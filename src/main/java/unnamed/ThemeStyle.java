/*
 * Style from a theme; ThemeLoader sets border from borderName after parsing.
 */
package unnamed;

public class ThemeStyle {
    public ElementHolder icon;
    public Integer backgroundColor;
    public Integer direction;
    public String borderName;
    public Drawable border;
}
