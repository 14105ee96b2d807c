/*
 * Node holding a LineBuffer with prev and next links, tied to its owning CircularList.
 */
package unnamed;

// not thread-safe
class ListNode
{
	LineBuffer value;

	ListNode prev;
	ListNode next;
	
	private final CircularList owner;

	ListNode (CircularList owner,LineBuffer value)
	{
		this.owner = owner;
		this.value = value;

	}

}
