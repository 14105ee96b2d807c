package unnamed;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TextPageScreen;

import java.io.InputStream;

/**
 * Opens a plain text file as a paged text screen.
 * Argument 0: "true" to scroll horizontally (wrap around).
 */
public class TextPageParser extends PageParser {
	/** A file that is not there opens nothing (PageParser would show the default page as text). */
	public Widget parseUrl(final String url, final Object[] args) {
		try {
			InputStream is = new ResourceLocator(Midlet.instance.processArg(url)).openStream();
			// A missing file gives no stream and opens nothing.
			if (is == null) {
				return null;
			}
			Widget page = parseStream(is, args);
			is.close();
			return page;
		} catch (Exception ex) {
			return null;
		}
	}

	public Widget parseReader(final LineReader r, final Object[] args) {
		if (r == null) {
			return null;
		}
		try {
			StringBuffer text = new StringBuffer();
			char[] buffer = new char[1024];
			// Reads in 1024-char chunks until read returns 0 or less.
			for (int n = r.read(buffer, 0, buffer.length); n > 0; n = r.read(buffer, 0, buffer.length)) {
				text.append(buffer, 0, n);
			}
			// Only the exact string "true" turns wrap on. Any other value, or no args, leaves it
			// off.
			boolean wrap = args != null && args.length > 0 && "true".equals(args[0]);
			return new TextPageScreen(text.toString(), wrap, -1, null);
		} catch (Exception ex) {
			// A read error is logged and opens nothing.
			Log.log("Parser", 2, "Error in reading text", ex);
			return null;
		}
	}

	/** Text files have no tags; parseReader builds the page. */
	public Widget parse(Context context, Object[] args) {
		return null;
	}
}
