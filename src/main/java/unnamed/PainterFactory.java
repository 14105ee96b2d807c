package unnamed;

public class PainterFactory
{
	public static Drawable2 create (Icon source, int frame)
	{
		return new SourcePainter(source, frame);
	}
}
