package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Generic map with means of loading from text represtentation.
 */
public class LookupTable {

	/**
	 * Keys and values are Strings. setProperty() rejects null, and Hashtable would reject it too.
	 */
	private Hashtable properties = new Hashtable();


	public LookupTable setProperty (String key, String val) {

		if (key == null) {
			throw new IllegalArgumentException("null key");
		}
		if (val == null) {
			throw new IllegalArgumentException("null value");
		}
		properties.put(key, val);

		return this;
	}


	/**
	 * Lookup property by key.
	 *
	 * @param key property name/identifier
	 * @return value of the supplied property or null if no such property was found
	 */
	public String getProperty (String key) {

		// A null key throws NullPointerException from Hashtable.
		Object val = properties.get(key);

		if (val == null) {
			return null;
		}

		return val.toString();
	}


	public boolean hasProperty (String key) {

		return properties.containsKey(key);
	}


	/**
	 * Lists the keys of configuration values stored in this store.
	 */
	public Enumeration propertyNames () {

		return properties.keys();
	}


	/**
	 * Hidden keys are not written by saveToRecordStore().
	 */
	protected boolean isHiddenKey (String key) {

		// By default nothing is hidden. Subclasses override this to keep keys out of the record
		// store.
		return false;
	}


	/**
	 * Print all key-value pairs for debugging purposes.
	 */
	public String dump () {

		StringBuffer sbuf = new StringBuffer();
		Enumeration e = this.properties.keys();

		while (e.hasMoreElements()) {
			String key = e.nextElement().toString();
			String val = this.properties.get(key).toString();
			sbuf.append(key).append("=").append(val).append('\n');
		}

		return sbuf.toString();
	}


	public void load (InputStream inStream) {

		load(inStream, "UTF-8");
	}


	/**
	 * @see #load(Reader)
	 */
	public void load (InputStream inStream, String encoding) {

		if (inStream == null) {
			throw new IllegalArgumentException("null");
		}
		this.load(new LineReader(inStream, encoding));
	}


	private static String unescape (String str) {

		return StringUtil.replaceAll(StringUtil.replaceAll(str, "\\n", "\n"), "\\\\", "\\");
	}


	/**
	 * Loads configuration key-value pairs from text representation.
	 * Entries must be supplied in the following format:
	 * key=value
	 * "#" is allowed at line beginnings to indicate a comment.
	 * Equal signs need to be escaped using backslash (\).
	 * Reading stops at the first empty line.
	 */
	public void load (Reader inReader) {

		LineReader lineReader = new LineReader(inReader);
		String line = null;

		// Reading ends at the end of input or at the first empty line. Later lines are never read.
		while ((line = lineReader.readLine()) != null && line.length() > 0) {
			// ignore # ("hash marks") serving as a comment prefix
			if (line.charAt(0) != '#') {
				int index = 0;

				// The search starts at index 1, so charAt(index - 1) never goes below zero and an
				// '=' in the first position never splits.
				do {

					// Example: "a\=b=c" skips the escaped '=' at 2 and splits at 4, giving key
					// "a=b" and value "c".
					index = line.indexOf('=', index + 1);

					// only index of *unescaped* equal sign indicates the end of keyPart
				} while (index != -1 && line.charAt(index - 1) == '\\');

				// Lines without an unescaped '=' are dropped.
				if (index > -1) {
					String keyPart = line.substring(0, index);

					keyPart = unescape(keyPart);
					// replace escaped equal signs and hash marks in the key
					keyPart = StringUtil.replaceAll(keyPart, "\\=", "=");
					keyPart = StringUtil.replaceAll(keyPart, "\\#", "#");

					String valuePart = unescape(line.substring(index + 1));

					// A later duplicate key overwrites the earlier value.
					this.properties.put(keyPart, valuePart);
				}
			}
		}
	}


	/**
	 * @see #load(Reader)
	 */
	public void loadResource (String path) {

		if (path == null) {
			throw new IllegalArgumentException("null");
		}
		// Class.getResourceAsStream resolves the path relative to this class's package unless it
		// starts with '/'.
		InputStream inStream = getClass().getResourceAsStream(path);

		if (inStream == null) {
			throw new IllegalArgumentException("Path not found: " + path);
		}
		try {
			this.load(inStream);
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * @return false on errors; a missing record store counts as success
	 */
	public boolean loadFromRecordStore (String storeName) {

		boolean success = true;

		RecordStore settingsStore = null;
		ByteArrayInputStream deviceInStream = null;
		DataInputStream settingsInStream = null;

		try {
			// false means the store is not created. A missing store throws
			// RecordStoreNotFoundException, which counts as success with nothing loaded.
			settingsStore = RecordStore.openRecordStore(storeName, false);
			if (settingsStore.getNumRecords() > 0) {
				// RMS record IDs start at 1.
				byte[] data = settingsStore.getRecord(1); // only the first record holds the settings

				// assuming all the strings in the byte stream are key-value pairs
				if (data != null) {
					deviceInStream = new ByteArrayInputStream(data);
					settingsInStream = new DataInputStream(deviceInStream);

					// available() on a ByteArrayInputStream is the exact number of bytes left, so
					// the loop ends at the record's end. Each pair uses the writeString() layout.
					while (settingsInStream.available() > 0) {
						String key = readString(settingsInStream);
						String val = readString(settingsInStream);

						this.properties.put(key, val);
					}

					settingsInStream.close();
					deviceInStream.close();
				}
			}
		} catch (RecordStoreNotFoundException rse) {
		} catch (RecordStoreException rse) {
			rse.printStackTrace();
			success = false;
	}		catch (Exception ex) {
			ex.printStackTrace();
			success = false;
	}		finally {
			if (settingsInStream != null) {
				try {
					settingsInStream.close();
					deviceInStream.close();
				} catch (Exception e) {
				}
			}
			if (settingsStore != null) {
				try {
					settingsStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

		return success;
	}


	public boolean saveToRecordStore (String storeName) {

		boolean success = true;

		RecordStore settingsStore = null;
		ByteArrayOutputStream deviceOutStream = null;
		DataOutputStream settingsOutStream = null;

		try {
			// true creates the store if it does not exist yet.
			settingsStore = RecordStore.openRecordStore(storeName, true);
			deviceOutStream = new ByteArrayOutputStream();
			settingsOutStream = new DataOutputStream(deviceOutStream);

			Enumeration theKeys = this.properties.keys();
			while (theKeys.hasMoreElements()) {
				Object key = theKeys.nextElement();
				if (!isHiddenKey(key.toString())) { // "hidden" keys are never stored
					writeString(settingsOutStream, key.toString());
					writeString(settingsOutStream, this.properties.get(key).toString());
				}
			}

			byte[] b = deviceOutStream.toByteArray();
			// Overwriting record 1 keeps a single settings record. In a new store the first added
			// record gets ID 1, which loadFromRecordStore() reads.
			if (settingsStore.getNumRecords() > 0) {
				settingsStore.setRecord(1, b, 0, b.length);
			} else {
				settingsStore.addRecord(b, 0, b.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
	}		finally {
			if (settingsOutStream != null) {
				try {
					settingsOutStream.close();
					deviceOutStream.close();
				} catch (Exception e) {
				}
			}
			if (settingsStore != null) {
				try {
					settingsStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}
		return success;
	}


	/**
	 * Layout: a big-endian 16-bit length, then each char as two big-endian bytes, matching
	 * DataOutputStream.writeChar. Example: "ab" becomes 00 02 00 61 00 62.
	 */
	private void writeString (OutputStream outStream, String str) throws IOException {

		char[] arr = str.toCharArray();
		int length = arr.length;
		// write the 2-character length the same way writeChar() would do it:
		outStream.write(length >> 8);
		outStream.write(length);
		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			outStream.write(c >> 8);
			outStream.write(c);
		}
	}


	private String readString (DataInputStream inStream) throws IOException {

		// This reads back the layout written by writeString().
		int length = ((inStream.read() << 8) | inStream.read());
		char[] arr = new char[length];

		for (int i = 0; i < arr.length; i++) {
			arr[i] = (char) ((inStream.read() << 8) | inStream.read());
		}
		return new String(arr);
	}


	public void parseDocument (InputStream stream) {

		EntryParserHandler handler = new EntryParserHandler(this);
		try {
			// An IOException is printed and swallowed. The handler is given this table.
			new XmlReader(handler).parse(new Utf8StreamReader(stream));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	public void loadDocumentResource (String path) {

		InputStream stream = getClass().getResourceAsStream(path);
		try {
			this.parseDocument(stream);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
