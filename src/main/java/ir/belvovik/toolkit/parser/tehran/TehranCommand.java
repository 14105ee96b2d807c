/*
 * Handles Tehran actions chosen by the processed first argument. The current-position actions load
 * a template from args[1], fill in {#lat}, {#lng} and a Persian-calendar {#date}, and open the
 * result as an HTML page. locate and locateid centre the map on one named point; locateid reads
 * the point from a language-specific id file. addtizer stores an entry and reloads the content
 * layer. Failures in every branch except locate are logged rather than thrown, and the method
 * returns null when it completes.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.CommandHandler;
import ir.belvovik.toolkit.Midlet;

import java.util.Date;

import unnamed.DateFormatter;
import unnamed.Log;
import unnamed.PersianCalendar;
import unnamed.ResourceLocator;
import unnamed.StringUtil;

public class TehranCommand implements CommandHandler {

	public Object dispatchCommand(String command, String[] args) {
		String action = Midlet.instance.processArg(args[0]);
		if ("send-current-pos".equals(action) || "add-current-pos".equals(action)) {
			try {
				// Relies on the "lat,lng" pair stored by LocationPopup.showAt.
				String[] temp = StringUtil.splitByChar(AppConfig.getInstance().getProperty("tehran_map_current"), ',');
				String urltemp = Midlet.instance.processArg(args[1]);
				ResourceLocator rl = new ResourceLocator(urltemp);
				urltemp = StringUtil.bytesToString(rl.readBytes());
				urltemp = StringUtil.replaceAll(urltemp, "{#lat}", temp[0]);
				urltemp = StringUtil.replaceAll(urltemp, "{#lng}", temp[1]);
				DateFormatter dformat = new DateFormatter("{Y}/{M}/{D} {h}:{m}", new PersianCalendar());
				Date d = new Date();
				urltemp = StringUtil.replaceAll(urltemp, "{#date}", Midlet.instance.encodeString(dformat.format(d)));
				// The filled template is encoded and passed inline as page content to a w:html
				// action.
				Midlet.instance.processAction("w:html:{content\\:" + Midlet.instance.encodeString(urltemp) + "}:false");
			} catch (Exception e) {
				Log.log("TehranCommand", 2, null, e);
			}
		} else if ("locate".equals(action)) {
			if (TehranParser.getInstance() != null) {
				// args[1] and args[2] are latitude and longitude and args[3] is the name; this
				// branch has no catch, so a bad number throws out of the method.
				TehranParser.getInstance().locateMarker(args[3], Double.parseDouble(args[1]), Double.parseDouble(args[2]));
			}
		} else if ("locateid".equals(action)) {
			try {
				// The file's lines hold name, latitude and longitude in that order, and they are
				// rearranged into the locate argument order below after four back steps.
				String urlname = Midlet.instance.processArg("{c:language}-id" + args[1] + ".txt");
				ResourceLocator rl = new ResourceLocator(urlname);
				urlname = StringUtil.bytesToString(rl.readBytes());
				String[] lines = StringUtil.split(urlname, "\n");
				Midlet.instance.processAction("c:back;c:back;c:back;c:back;c:tehran:locate:" + lines[1] + ":" + lines[2] + ":" + lines[0]);
			} catch (Exception e) {
				Log.log("TehranCommand", 2, null, e);
			}
		} else if ("tehranreceive".equals(action)) {
			try {
				String[] data = StringUtil.splitByChar(Midlet.instance.processArg(args[1]), '\n');
				if ("1".equals(data[0]) && data.length == 4) {
					String temp0 = data[1];
				}
			} catch (Exception e) {
				Log.log("TehranCommand", 2, null, e);
			}
		} else if ("addtizer".equals(action)) {
			try {
				TizerStore.getInstance().addEntry(Midlet.instance.processArg(args[1]));
				// The layer is reloaded only once the map canvas exists, which happens in
				// TehranParser.parse.
				if (TehranParser.getInstance().getMapCanvas() != null) {
					TehranParser.getInstance().getContentLayer().reloadTizer();
				}
			} catch (Exception e) {
				Log.log("TehranCommand", 2, null, e);
			}
		}

		return null;
	}

}
