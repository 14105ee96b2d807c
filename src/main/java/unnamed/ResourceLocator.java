/*
 * Resolves a path against an optional parent and opens it through the first loader whose exists
 * check accepts it. The loader list is static and shared by every instance. HTTP, RMS and
 * classpath openers are tried in that order, and register adds more after them. readBytes reads
 * the opened stream fully into memory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceLocator implements ResourceLoader {

	private static ResourceLoader[] protocols = new ResourceLoader[]{
		new HttpStreamSource(), new RmsStreamOpener(), new ClasspathStreamOpener()
	};
	private String path;

	public ResourceLocator(String path) {
		this((String) null, path);
	}

	public ResourceLocator(ResourceLocator parent, String path) {
		this(parent.path, path);
	}

	/**
	 * A parent keeps everything up to and including its last '/', so parent "img/a.png" with path
	 * "b.png" gives "img/b.png". A parent without '/' adds nothing.
	 */
	public ResourceLocator(String parent, String path) {
		if (path == null) {
			throw new IllegalArgumentException("null");
		}
		if (parent != null) {
			this.path =
				new StringBuffer().append(parent.substring(0, parent.lastIndexOf('/') + 1)).append(path).toString();
		} else {
			this.path = path;
		}
	}

	/**
	 * Lower-cases the argument before asking the loaders, whereas open passes its path unchanged.
	 * This method checks the given path, not this locator's own path.
	 */
	public boolean exists(String path) {
		if (path != null) {
			path = path.toLowerCase();
			for (int i = 0; i < protocols.length; i++) {
				if (protocols[i].exists(path)) {
					return true;
				}
			}
		}
		return false;
	}

	public InputStream openStream() throws IOException {
		return open(path);
	}

	/**
	 * Reads in 1024-byte chunks until read returns 0 or -1. The stream is closed even when reading
	 * fails, and errors from close are ignored.
	 */
	public byte[] readBytes() throws IOException {
		InputStream in = openStream();
		if (in != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			try {
				while ((count = in.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			return os.toByteArray();
		} else {
			throw new IllegalArgumentException(new StringBuffer().append("Stream could not open: ").append(path).toString());
		}
	}

	/**
	 * Throws IllegalArgumentException, not IOException, when no loader accepts the path.
	 */
	public InputStream open(String path) throws IOException {
		for (int i = 0; i < protocols.length; i++) {
			if (protocols[i].exists(path)) {
				return protocols[i].open(path);
			}
		}
		throw new IllegalArgumentException("Protocol not supported");
	}

	public static void register(ResourceLoader loader) {
		register(new ResourceLoader[]{loader});
	}

	/**
	 * Builds a new array instead of growing the old one, so added loaders are tried only after all
	 * earlier ones.
	 */
	public static void register(ResourceLoader[] loaders) {
		ResourceLoader[] aux = new ResourceLoader[protocols.length + loaders.length];
		System.arraycopy(protocols, 0, aux, 0, protocols.length);
		System.arraycopy(loaders, 0, aux, protocols.length, loaders.length);
		protocols = aux;
	}

	public String toString() {
		return path;
	}
}
