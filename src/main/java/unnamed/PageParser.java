/*
 * Turns a URL, stream or line reader into a Widget: parseUrl opens a stream, parseStream wraps it
 * in a UTF-8 LineReader, parseReader wraps that in a Context, and the subclass's parse builds the
 * result. Each stage logs its own exceptions and returns null. A missing input is passed down as
 * null, so parse then receives a null context.
 */
package unnamed;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.Midlet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base super class for page parser implementations.
 * Defines a common interface to parse pages given a URL or
 * a reader object.
 */

public abstract class PageParser {
	public Widget parseUrl(final String url, final Object[] args) {
		InputStream is = null;
		Widget loadedNode = null;

		try {
			if (url != null) {
				final ResourceLocator loc = new ResourceLocator(
						Midlet.instance.processArg(url));
				is = loc.openStream();

				// If the located resource gives no stream, the configured "defaultpage" is opened
				// through the same locator.
				if (is == null) {
					String def = AppConfig.getInstance().getProperty(
							"defaultpage");
					if (def != null)
						is = loc.open(def);
				}
			}
			loadedNode = parseStream(is, args);
		} catch (IOException ex) {
			Log.log("Parser", 2, "Error in parse URL", ex);
		} catch (Exception ex) {
			Log.log("Parser", 2, "Error in parse URL", ex);
		} finally {
			// The stream is closed only after parsing has finished, and close failures are
			// ignored.
			try {
				if (is != null)
					is.close();
			} catch (Exception ee) {
			}
		}

		return loadedNode;
	}

	public Widget parseStream(final InputStream is, final Object[] args) {
		try {
			final LineReader r = is == null ? null : new LineReader(is, "UTF-8");

			return this.parseReader(r, args);

		} catch (Exception ex) {
			Log
					.log(
							"Parser",
							2,
							"Error in parse Inputstream",
							ex);
			return null;
		}
	}

	public Widget parseReader(final LineReader r, final Object[] args) {
		try {
			Context ctx = null;
			if (r != null) {
				ctx = new Context();
				ctx.setReader(r);
			}

			return this.parse(ctx, args);
		} catch (Exception ex) {
			Log.log("Parser", 2, "Error in parse Inputstream", ex);
			return null;
		}
	}

	public abstract Widget parse(Context context, Object[] args);
}
