/*
 * Keeps LineBuffer items in a doubly linked ring. add splices each new node in just before the
 * current head and makes it the head, and advanceHead steps the head backward.
 */
package unnamed;

class CircularList
{
    ListNode head;

    void add(LineBuffer item)
    {
        ListNode node = new ListNode(this, item);
        if(head == null)
        {
            node.prev = node;
            node.next = node;
        } else
        {
            head.prev.next = node;
            node.prev = head.prev;
            head.prev = node;
            node.next = head;
        }
        head = node;
    }

    void advanceHead()
    {
        head = head.prev;
    }
}
