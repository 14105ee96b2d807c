/*
 * Builds a jar image in memory when constructed. The manifest goes in first, or a minimal one if
 * the classpath has none, and then each named classpath resource is written through a
 * PrefixedStreamWriter. The finished bytes back an in-memory stream that every read method
 * delegates to. With null names, the list comes from the lines of /FILES.
 */
package ir.belvovik.toolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.LineReader;
import unnamed.PrefixedStreamWriter;

/**
 * The application packed as a jar in memory ("selfarchive"), to send it on:
 * META-INF/MANIFEST.MF and the given resources, read from the classpath.
 * With no names given, the names are the lines of the resource /FILES.
 */
class JarResourceStream extends InputStream {
	private final ByteArrayInputStream jar;

	JarResourceStream(String[] names) throws IOException {
		if (names == null) {
			names = readNames();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrefixedStreamWriter writer = new PrefixedStreamWriter(bytes);
		byte[] manifest = readResource("/META-INF/MANIFEST.MF");
		writer.writeEntry("META-INF/MANIFEST.MF", manifest == null ? "Manifest-Version: 1.0\r\n".getBytes("UTF-8") : manifest);
		for (int i = 0; i < names.length; i++) {
			// Names work with or without a leading slash: both /a.png and a.png are read from
			// /a.png and stored as entry a.png. Resources that are not found are skipped.
			byte[] data = readResource(names[i].startsWith("/") ? names[i] : "/" + names[i]);
			if (data != null) {
				writer.writeEntry(names[i].startsWith("/") ? names[i].substring(1) : names[i], data);
			}
		}
		// finish runs before the bytes are copied out, so whatever it writes is part of the served
		// image.
		writer.finish();
		jar = new ByteArrayInputStream(bytes.toByteArray());
	}

	private String[] readNames() throws IOException {
		InputStream in = getClass().getResourceAsStream("/FILES");
		if (in == null) {
			// Without /FILES, only the manifest is packed.
			return new String[0];
		}
		try {
			LineReader reader = new LineReader(in, "UTF-8");
			java.util.Vector names = new java.util.Vector();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Blank lines are dropped and the other lines are trimmed.
				if (line.trim().length() > 0) {
					names.addElement(line.trim());
				}
			}
			String[] result = new String[names.size()];
			names.copyInto(result);
			return result;
		} finally {
			in.close();
		}
	}

	private byte[] readResource(String path) throws IOException {
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies 1024 bytes at a time until read returns 0 or -1.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public int read() {
		return jar.read();
	}

	public int read(byte[] b, int off, int len) {
		return jar.read(b, off, len);
	}

	public int available() {
		return jar.available();
	}
}
