package unnamed;

// not thread-safe
class ListNode
{
	Item value;

	ListNode prev;
	ListNode next;
	
	private final CircularList owner;

	ListNode (CircularList owner,Item wg)
	{
		this.owner = owner;
		value=wg;

	}

}
