/*
 * Copies the text of each entry element into the LookupTable under its key attribute. Only the
 * first text after the start tag is stored. A missing reset attribute means overwrite; any value
 * other than "true" keeps an existing property.
 */
package unnamed;

import java.util.Hashtable;

class EntryParserHandler implements ParseCallback {

	String currentTag;
	String pendingKey;
	boolean reset;

	private final LookupTable store;

	EntryParserHandler(LookupTable store) {
		this.store = store;
	}

	public void startTag(String name, Hashtable attributes) {
		currentTag = name;
		if ("entry".equals(name)) {
			pendingKey = (String) attributes.get("key");
			reset = attributes.get("reset") == null ? true : "true".equals(attributes.get("reset"));
		}
	}

	public void text(String contents) {
		if (currentTag != null && pendingKey != null) {
			if (reset || !store.hasProperty(pendingKey)) {
				store.setProperty(pendingKey, contents);
			}
			pendingKey = null;
		}
	}

	public void endTag(String name) {
		currentTag = null;
	}
}
