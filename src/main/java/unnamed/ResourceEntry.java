/*
 * Describes one resource inside an Archive (its name, index, start, count, type, path and names)
 * and opens its data through a ResourceLocator built from the archive's source. Package-level
 * static accessors expose these fields to other classes in the package without public getters.
 */
package unnamed;

import java.io.InputStream;

/**
 * The <class>ResourceEntry</class> class holds the information
 * needed to open the streams of a resource in an archive.
 */

public class ResourceEntry
{

	private String name;

	private int index;

	private int start;

	private int count;

	private String type;

	private String path;

	private String[] names;
	
	private final Archive archive;

	public ResourceEntry (Archive archive, String name, int index,
	                      int start, int count, String type, String path,
	                      String[] names)
	{
		this.archive=archive;
		this.name = name;

		this.index = index;

		this.start = start;

		this.count = count;

		this.type = type;

		this.path = path;

		this.names = names;
	}

	/**
	 * Opens the packet named by the decimal string of index plus offset under the archive's
	 * source; for example, index 4 with offset 2 opens "6". Any failure returns null rather than
	 * throwing.
	 */
	private InputStream openStream (int offset)
	{
		ResourceLocator packet = new ResourceLocator (Archive.sourceOf (archive), Integer
		                                          .toString (index + offset));

		try
		{
			return packet.openStream ();
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	
	/* package */ static String getPath (ResourceEntry r)
	{
		return r.path;
	}
	
	/* package */ static String getType (ResourceEntry r)
	{
		return r.type;
	}
	
	/* package */ static String[] getNames (ResourceEntry r)
	{
		return r.names;
	}
	
	/* package */ static InputStream openStream (ResourceEntry r, int offset)
	{
		return r.openStream (offset);
	}
	
	/* package */ static int getCount (ResourceEntry r)
	{
		return r.count;
	}
	
	/* package */ static int getStart (ResourceEntry r)
	{
		return r.start;
	}
}
