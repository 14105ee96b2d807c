package unnamed;

public class EntryRecord
{
    String name;
    String path;
    String comment;
    int index;

    public EntryRecord(String name, String path, String comment, int index)
    {
        this.name = name;
        this.path = path;
        this.comment = comment;
        this.index = index;
    }
}
