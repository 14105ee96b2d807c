package unnamed;

// not thread-safe
class ListNode
{
	LineBuffer value;

	ListNode prev;
	ListNode next;
	
	private final CircularList owner;

	ListNode (CircularList owner,LineBuffer wg)
	{
		this.owner = owner;
		value=wg;

	}

}
