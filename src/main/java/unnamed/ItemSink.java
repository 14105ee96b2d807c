package unnamed;

public interface ItemSink
{
    void setTitle(String title);

    void setHint(String hint);

    void setValue(String value);

    void attach(EntryRecord namedValue);

    boolean accept(EntryRecord namedValue);
}
