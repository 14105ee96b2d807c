package unnamed;

/**
 * A pseudo container giving a handle of the history
 * stack at each time.   
 */
class StackCursor implements ComponentContainer
{
	
	private final HistoryStack stack;
	
	private StackCursor (HistoryStack owner)
	{
		stack=owner;
	}

	public boolean isFocusable ()
	{
		return false;
	}

	public boolean isEnabled ()
	{
		return HistoryStack.getEntries (stack).length>1;
	}

	public Widget getFirstItem ()
	{
		return null;
	
	}

	public Widget getLastItem ()
	{
		Widget[] oldents = new Widget [HistoryStack.getEntries (stack).length-1];
		
		System.arraycopy (HistoryStack.getEntries (stack), 0, oldents,0,
		                  oldents.length);
		
		HistoryStack.setEntries (stack, oldents);
		
		return HistoryStack.getEntries (stack)[HistoryStack.getEntries (stack).length-1];
		
	}

	public String getTitle ()
	{
		return null;
	}

}
