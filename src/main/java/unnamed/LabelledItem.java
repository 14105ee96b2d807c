/*
 * Abstract ItemSink that stores the kept-chars, fold-from and fold-to strings set on it and
 * returns them through getters; attach and accept are left to subclasses.
 */
package unnamed;

public abstract class LabelledItem implements ItemSink
{
    private String keptChars;
    private String foldTo;
    private String foldFrom;

    public String getKeptChars()
    {
        return keptChars;
    }

    public void setKeptChars(String text)
    {
        keptChars = text;
    }

    public String getFoldFrom()
    {
        return foldFrom;
    }

    public void setFoldTo(String text)
    {
        foldTo = text;
    }

    public String getFoldTo()
    {
        return foldTo;
    }

    public void setFoldFrom(String text)
    {
        foldFrom = text;
    }
}
