/*
 * Receives fold and kept-character strings, then attaches or accepts entry records.
 */
package unnamed;

public interface ItemSink
{
    void setKeptChars(String keptChars);

    void setFoldTo(String foldTo);

    void setFoldFrom(String foldFrom);

    void attach(EntryRecord entry);

    boolean accept(EntryRecord entry);
}
