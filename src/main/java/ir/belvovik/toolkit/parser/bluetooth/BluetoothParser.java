/*
 * Maps the w:bluetooth page type to a new BluetoothSender with an empty Vector; the url and
 * arguments are ignored.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import java.util.Vector;

import unnamed.Context;
import unnamed.PageParser;
import unnamed.Widget;

/** w:bluetooth: opens the Bluetooth search page */
public class BluetoothParser extends PageParser {

	public Widget parseUrl(String url, Object[] args) {
		return new BluetoothSender(new Vector());
	}

	public Widget parse(Context context, Object[] args) {
		return null;
	}
}
