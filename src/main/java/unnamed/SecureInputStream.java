package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a protected resource (a "secure:" URL): the 1st, 3rd, 5th... byte of the
 * source is stored inverted (XOR 0xFF), like the blocks DecodingReader reads.
 */
public class SecureInputStream extends DelegatingInputStream
{
	/** The number of bytes read since the source was set. */
	private int position;

	public SecureInputStream ()
	{
	}

	public SecureInputStream (InputStream source)
	{
		super(source);
	}

	public DelegatingInputStream setSource (InputStream source)
	{
		// Resetting the count keeps the pattern aligned with each new source, whose first byte is
		// always inverted.
		position = 0;
		return super.setSource(source);
	}

	public int read () throws IOException
	{
		int b = getSource().read();
		if (b == -1)
		{
			return -1;
		}
		// Even positions 0, 2, ... are inverted: source 0x00 0x41 reads as 0xFF 0x41.
		return (position++ & 1) == 0 ? b ^ 0xFF : b;
	}

	public int available () throws IOException
	{
		// The transform keeps the byte count, so the source's figure holds.
		return getSource().available();
	}

	public void close () throws IOException
	{
		getSource().close();
	}
}
