/*
 * Mutable holder pairing an Icon with an integer index that starts at zero.
 */
package unnamed;

public class ElementHolder
{
	public Icon element;
	
	public int index=0;

}
