package unnamed;

public abstract class LabelledItem implements ItemSink
{
    private String title;
    private String hint;
    private String value;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String text)
    {
        title = text;
    }

    public String getValue()
    {
        return value;
    }

    public void setHint(String text)
    {
        hint = text;
    }

    public String getHint()
    {
        return hint;
    }

    public void setValue(String text)
    {
        value = text;
    }
}
