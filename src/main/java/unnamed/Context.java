/*
 * Parses a whole document up front: setReader runs XmlReader, whose startTag, text and endTag
 * callbacks append one record per tag to events, and nextEvent then steps an index through them.
 * Each record holds a type, a name, the attribute names, the attribute values and the text. The
 * open stack keeps the start records not yet closed, so text goes to the innermost one. setReader
 * must come before nextEvent, and getEventType is 0 until the first step.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Pull parser over XmlReader: setReader records the document's tags, nextEvent walks them.
 * Events: 1 = end of document, 2 = start tag, 3 = end tag.
 */
public class Context implements ParseCallback {
	private final Vector events = new Vector();
	private final Vector open = new Vector();
	private int index = -1;
	private int eventType;

	public Context() {
	}

	public void setReader(Reader reader) throws IOException {
		events.removeAllElements();
		open.removeAllElements();
		index = -1;
		eventType = 0;
		new XmlReader(this).parse(reader);
	}

	public void startTag(String tagStr, Hashtable tagAttr) {
		// Attribute names and values go into two vectors in the same order, so index i in one
		// matches index i in the other.
		Object[] event = new Object[] { new Integer(2), tagStr, new Vector(), new Vector(), null };
		if (tagAttr != null) {
			for (Enumeration e = tagAttr.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				((Vector) event[2]).addElement(key);
				((Vector) event[3]).addElement(tagAttr.get(key));
			}
		}
		events.addElement(event);
		open.addElement(event);
	}

	public void text(String text) {
		if (open.isEmpty() || text.trim().length() == 0) {
			return;
		}
		Object[] event = (Object[]) open.lastElement();
		// Fragments are trimmed and joined with one space, so "a " then " b" gives "a b"; text
		// after a child's end tag goes to the parent again.
		event[4] = event[4] == null ? text.trim() : event[4] + " " + text.trim();
	}

	public void endTag(String tagStr) {
		events.addElement(new Object[] { new Integer(3), tagStr, new Vector(), new Vector(), null });
		if (!open.isEmpty()) {
			open.removeElementAt(open.size() - 1);
		}
	}

	/** Advances to the next event and returns its type. */
	public int nextEvent() {
		// The index stops at events.size(), so every call after the last record returns 1; for the
		// records start a, end a the calls return 2, 3, 1, 1.
		if (index < events.size()) {
			index++;
		}
		eventType = index < events.size() ? ((Integer) current()[0]).intValue() : 1;
		return eventType;
	}

	public int getEventType() {
		return eventType;
	}

	private Object[] current() {
		return index >= 0 && index < events.size() ? (Object[]) events.elementAt(index) : null;
	}

	public String getName() {
		return current() == null ? null : (String) current()[1];
	}

	public String getTagName() {
		return getName();
	}

	/** The text inside the current element, or null. */
	public String getText() {
		return current() == null ? null : (String) current()[4];
	}

	public int getAttributeCount() {
		return current() == null ? 0 : ((Vector) current()[2]).size();
	}

	public String getAttributeName(int i) {
		return (String) ((Vector) current()[2]).elementAt(i);
	}

	public String getAttributeValue(int i) {
		return (String) ((Vector) current()[3]).elementAt(i);
	}

	public String getAttribute(String namespace, String name) {
		// Matches by attribute name only; namespace plays no part.
		int i = current() == null ? -1 : ((Vector) current()[2]).indexOf(name);
		return i < 0 ? null : getAttributeValue(i);
	}
}
