package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads named resources as streams.
 */
public interface ResourceLoader {
	/**
	 * Returns true if the resource with the given name is available from this
	 * loader.
	 * @param name the resource to check for
	 * @return true if the resource is available, false if not
	 */
	boolean exists(String name);

	/**
	 * Opens the given named resource as a stream.
	 * @param name the name of the resource to open
	 * @return a stream to the resource
	 */
	InputStream open(String name) throws IOException;
}
