/*
 * Swipe model over an ItemList used as a stack: it offers only backward movement, and each
 * previous call pops the last item and returns the new top.
 */
package unnamed;

/**
 * A pseudo container giving a handle of the history
 * stack at each time.   
 */
class StackCursor implements SwipeModel
{
	
	private final ItemList stack;
	
	StackCursor (ItemList owner)
	{
		stack=owner;
	}

	public boolean hasNext ()
	{
		return false;
	}

	public boolean hasPrevious ()
	{
		return ItemList.itemsOf (stack).length>1;
	}

	public Widget next ()
	{
		return null;
	
	}

	public Widget previous ()
	{
		// Call only when hasPrevious is true; with a single item, the pop leaves nothing to
		// return.
		Widget[] oldents = new Widget [ItemList.itemsOf (stack).length-1];
		
		System.arraycopy (ItemList.itemsOf (stack), 0, oldents,0,
		                  oldents.length);
		
		ItemList.setItems (stack, oldents);
		
		return ItemList.itemsOf (stack)[ItemList.itemsOf (stack).length-1];
		
	}

	public String getTitle ()
	{
		return null;
	}

}
