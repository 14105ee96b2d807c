/*
 * Records a grabbed widget and a pointer position; call place first, after which translate turns
 * that position into the offset to a new point.
 */
package unnamed;

public class Placement
{
	public Widget target;
	public int offsetX;
	public int offsetY;
	
	private final MainCanvas canvas;
	
	public Placement (MainCanvas canvas)
	{
		this.canvas=canvas;
	}
	
	public void place (Widget item,int mousex, int mousey)
	{
		target=item;
		
		offsetX=mousex;
		offsetY=mousey;
	}
	
	public void translate (int x, int y)
	{
		offsetX=x-offsetX;
		offsetY=y-offsetY;
	}

}
