package unnamed;

public class ThemeStyle {
    public IconSpec icon;
    public Integer backgroundColor;
    public Integer direction;
    public String borderName;
    public Border border;
}
