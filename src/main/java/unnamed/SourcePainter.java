/*
 * Picture that draws one fixed frame of an Icon; its reported size comes straight from the Icon's
 * width and height, whatever the frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SourcePainter implements Picture
{
	private final Icon source;

	private final int index;

	SourcePainter (Icon source, int index)
	{
		this.source = source;
		
		this.index=index;

	}

	public void draw (Graphics g, int x, int y)
	{
		source.drawIcon (g, index, x, y);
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
