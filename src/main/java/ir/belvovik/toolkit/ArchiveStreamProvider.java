/*
 * Turns resource names into streams. "content:" yields the rest of the name as UTF-8 bytes,
 * "secure:" wraps the located stream in a SecureInputStream, and "selfarchive" opens the
 * application's own jar stream. Any other name, with an optional "archive:" prefix dropped, is
 * looked up in each loaded archive in order, and the first hit wins.
 */
package ir.belvovik.toolkit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ResourceLoader;
import unnamed.ResourceLocator;
import unnamed.ResourceProvider;
import unnamed.SecureInputStream;

// opens inline content:, secure: and archive resources
public class ArchiveStreamProvider implements ResourceLoader {

	/**
	 * Claims names with the two prefixes or with no slash at all; a name with a slash and neither
	 * prefix is left to other loaders.
	 */
	public boolean exists(String url) {
		return url.startsWith("content:") ||
			url.startsWith("secure:") ||
			(url.indexOf("/") == -1);
	}

	public InputStream open(String url) throws IOException {
		if (url != null) {
			if (url.startsWith("content:")) {
				url = url.substring(8);
				byte[] response = null;
				try {
					response = url.getBytes("UTF-8");
				}
				catch (Exception e) {
				}
				return new ByteArrayInputStream(response);
			}
			else if (url.startsWith("secure:")) {
				InputStream in = new ResourceLocator(url.substring(7)).openStream();
				if (in != null)
					return new SecureInputStream(in);
			}
			else {
				if (url.equals("selfarchive")) {
					return new JarResourceStream(null);
				}
				else {
					String file_name = url;
					if (file_name.startsWith("archive:"))
						file_name = file_name.substring(8);
					ResourceProvider[] arcs = Midlet.instance.getArchives();
					InputStream in;
					for (int i=0; i<arcs.length; ++i) {
						// Empty archive slots are skipped rather than ending the search.
						if (arcs[i] == null) continue;
						in = arcs[i].openStream(file_name);
						if (in != null) return in;
					}
				}
			}
		}
		// Also reached when a secure resource cannot be opened or no archive holds the file.
		return null; // not found
	}

}
