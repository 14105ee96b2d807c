/*
 * Keeps tizer entries as MapPoint objects in a Vector, stored as one UTF-8 record in the
 * tehran_tizer_store record store. The singleton is created on first access and loads the record
 * then, dropping entries older than 604800000 ms, which is seven days. addEntry puts a new entry
 * first and rewrites the whole record. In the record, entries are separated by '|' and fields by
 * newlines: time, name, latitude and longitude, then the optional description and image URL.
 */
package ir.belvovik.toolkit.parser.tehran;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.StringUtil;

public class TizerStore {

    private static TizerStore instance = null;
    private Vector entries = null;

    public static TizerStore getInstance() {
	if (instance == null) {
	    instance = new TizerStore();
	    instance.loadEntries();
	}
	return instance;
    }

    public void addEntry(String entry) {
	// Input fields are separated by newlines and carry no time: a name, then optional latitude,
	// longitude, description and image URL. A non-numeric coordinate throws from
	// Double.parseDouble before anything is stored. The time is taken from the current clock.
	String[] parts = StringUtil.splitByChar(entry, '\n');
	MapPoint mp = new MapPoint(
		System.currentTimeMillis(),
		parts[0],
		parts.length > 1 ? Double.parseDouble(parts[1]) : 0,
		parts.length > 2 ? Double.parseDouble(parts[2]) : 0,
		parts.length > 3 ? parts[3] : null,
		parts.length > 4 ? parts[4] : null
	);

	// Newest first, so after a reload TizerPanel shows it before older entries.
	entries.insertElementAt(mp, 0);
	saveEntries();
    }

    public Vector getEntries() {
	return entries;
    }

    private void saveEntries() {
	RecordStore recordStore = null;
	try {
	    recordStore = RecordStore.openRecordStore("tehran_tizer_store", true);
	    StringBuffer buffer = new StringBuffer();
	    for (int k = 0; k < entries.size(); k++) {
		MapPoint mpObj = (MapPoint) entries.elementAt(k);
		buffer.append(mpObj.getTime());
		buffer.append('\n').append(mpObj.getName());
		buffer.append('\n').append(mpObj.getLatitude());
		buffer.append('\n').append(mpObj.getLongitude());
		if (mpObj.getDescription() != null)
		    buffer.append('\n').append(mpObj.getDescription());
		if (mpObj.getImageUrl() != null)
		    buffer.append('\n').append(mpObj.getImageUrl());
		// No '|' after the last entry, so splitting on '|' at load gives one piece per entry.
		if (k < entries.size() - 1) {
		    buffer.append('|');
		}
	    }
	    byte[] record = buffer.toString().getBytes("UTF-8");
	    // The whole list lives in record id 1, overwritten once it exists and added on the first
	    // save.
	    if (recordStore.getNumRecords() > 0)
		recordStore.setRecord(1, record, 0, record.length);
	    else
		recordStore.addRecord(record, 0, record.length);
	} catch (Exception x) {
	    // A failed save is only printed; the in-memory list still holds the new entry.
	    x.printStackTrace();
	} finally {
	    if (recordStore != null) {
		try {
		    recordStore.closeRecordStore();
		} catch (Exception x) {
		}
	    }
	}
    }

    private void loadEntries() {
	// Created before any store access, so entries is non-null even when nothing loads and addEntry
	// can insert.
	entries = new Vector();
	RecordStore recordStore = null;
	ByteArrayInputStream byteIn = null;
	DataInputStream in = null;
	try {
	    // Passing false makes a missing store throw RecordStoreNotFoundException, caught below and
	    // left as an empty list.
	    recordStore = RecordStore.openRecordStore("tehran_tizer_store", false);
	    if (recordStore.getNumRecords() > 0) {
		byte[] buffer = recordStore.getRecord(1);
		if (buffer != null) {
		    String[] items = StringUtil.splitByChar(StringUtil.bytesToString(buffer), '|');
		    long curr = System.currentTimeMillis();
		    for (int k = 0; k < items.length; k++) {
			String[] parts = StringUtil.splitByChar(items[k], '\n');
			MapPoint mp = new MapPoint(
				Long.parseLong(parts[0]),
				parts[1],
				parts.length > 2 ? Double.parseDouble(parts[2]) : 0,
				parts.length > 3 ? Double.parseDouble(parts[3]) : 0,
				parts.length > 4 ? parts[4] : null,
				parts.length > 5 ? parts[5] : null
			);
			// Keeps entries younger than 604800000 ms; one 604800001 ms old is dropped here, and
			// it leaves the record at the next save.
			if (curr - mp.getTime() < 604800000)
			    entries.addElement(mp);
		    }
		}
	    }
	} catch (RecordStoreNotFoundException x) {
	    // nothing to load
	} catch (RecordStoreException x) {
	    x.printStackTrace();
	} finally {
	    if (in != null) {
		try {
		    in.close();
		    byteIn.close();
		} catch (Exception x) {
		}
	    }
	    if (recordStore != null) {
		try {
		    recordStore.closeRecordStore();
		} catch (Exception x) {
		}
	    }
	}
    }
}
