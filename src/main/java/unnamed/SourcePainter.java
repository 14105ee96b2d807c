package unnamed;

import javax.microedition.lcdui.Graphics;

final class SourcePainter implements Picture
{
	private final Icon source;

	private final int size;

	SourcePainter (Icon frame, int size)
	{
		source = frame;
		
		this.size=size;

	}

	public void draw (Graphics g, int x, int y)
	{
		source.drawIcon (g, size, x, y);
	}

	public Size getSize ()
	{
		return new Size (getWidth (), getHeight ());
	}

	public int getWidth ()
	{
		return source.getWidth ();
	}

	public int getHeight ()
	{
		return source.getHeight ();
	}

}
