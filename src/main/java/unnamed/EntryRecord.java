/*
 * Holder for a name, path, title and index, with package-visible fields set by the constructor.
 */
package unnamed;

public class EntryRecord
{
    String name;
    String path;
    String title;
    int index;

    public EntryRecord(String name, String path, String title, int index)
    {
        this.name = name;
        this.path = path;
        this.title = title;
        this.index = index;
    }
}
