package unnamed;

import java.io.InputStream;

/**
 * An input stream whose source stream can be set
 * later on the object. 
 */
public abstract class DelegatingInputStream extends InputStream
{
	private InputStream source;
	
	public DelegatingInputStream ()
	{
	}
	
	public DelegatingInputStream (InputStream source)
	{
		setSource(source);
	}
	
	/**
	 * Returns this so calls can be chained; source stays null until set.
	 */
	public DelegatingInputStream setSource (InputStream source)
	{
		this.source=source;
		
		return this;
	}
	
	/**
	 * May return null when no source was given.
	 */
	protected InputStream getSource ()
	{
		return source;
	}
	

}
