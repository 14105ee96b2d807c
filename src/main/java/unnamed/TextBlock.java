/*
 * Hidden text list whose getAnchorX wraps the text to the given width, loads the lines as items
 * and returns their total height.
 */
package unnamed;

class TextBlock extends SelectableTextList
{
	private String[] lines;
	private String text;
	
	private final PopupWindow owner;

	
	public TextBlock (PopupWindow owner, String text)
	{
		super(new String[0],false);
		
		this.owner= owner;
		
		lines=new String[0];

		this.text=text;

		setVisible(false);
	}

	
	
	public int getAnchorX (int parentW)
	{		
		
		lines=getTheme().wrap(text,parentW, isMirrored(), null, true,false);
		
		// The final wrapped line gets a trailing newline, which requires wrap to return at least
		// one line.
		lines[lines.length-1]=lines[lines.length-1]+"\n";
		
		setItems(lines);
		
		return lines.length*getTheme().getLineHeight();
	}
}
