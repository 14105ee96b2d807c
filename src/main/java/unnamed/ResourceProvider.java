package unnamed;

import java.io.InputStream;

/**
 * All resources should be provided by this class.
 */
public interface ResourceProvider {

	/**
	 * Provides a stream with a resource from the requested location
	 *
	 * @param path The location of the requested resource bundle
	 * @return InputStrem providing the data of the resource bundle or null if nothing was found
	 */
	InputStream openStream (String path);


	/**
	 * Resolves a path to a ready-to-use resource location/identifier.
	 * Takes an incomplete path and expands it based on the active theme
	 *
	 * @param path Path to be expanded
	 * @return Path usable to request streams from this class
	 */
	String resolvePath(String path);
	

	/**
	 * @param directoryPath directory, possibly based on active theme
	 * @return list of entries, base path removed if applicable
	 */
	String[] listEntries (String directoryPath);
	
	
	ResourceLocator getSource ();


	/**
	 * Maps a message identifier to text. The result for an unknown identifier depends on the
	 * implementation.
	 */
	String lookup (String messageId);
}
