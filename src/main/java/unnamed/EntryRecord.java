package unnamed;

public class EntryRecord
{
    String name;
    String path;
    String comment;
    int index;

    public EntryRecord(String name, String contentType, String comment, int index)
    {
        this.name = name;
        this.path = contentType;
        this.comment = comment;
        this.index = index;
    }
}
