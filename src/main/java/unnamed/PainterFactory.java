/*
 * Wraps one frame of an Icon as a Picture through SourcePainter.
 */
package unnamed;

public class PainterFactory
{
	public static Picture create (Icon source, int frame)
	{
		return new SourcePainter(source, frame);
	}
}
