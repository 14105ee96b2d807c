/*
 * Receives parse events: start tags with their attribute table, text, and end tags.
 */
package unnamed;

import java.util.Hashtable;

public interface ParseCallback {
    public void startTag(String tagStr, Hashtable tagAttr);

    public void text(String text);

    public void endTag(String tagStr);
}
