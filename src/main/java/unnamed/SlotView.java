package unnamed;

/**
 * Wrapper for layout view.
 */
class SlotView extends Widget
{
    Widget content;
    private final SwipeView owner;

    /**
     * Constructs a new slot holding the given view.
     */
    public SlotView(SwipeView owner, Widget content)
    {
        this.owner = owner;

        setContent(content);
    }


    /**
     * Change the current sub-view.
     * @param view
     */
    public void setContent(Widget view)
    {
        // Clear current view
        clearContent();

        // Any previous view is removed first; a null view leaves the slot empty.
        if ( view != null )
        {
            content = view;
            addChild(view);

            // Takes the slot's current size; event 8 later applies the content bounds.
            view.setSize(getWidth(), getHeight2());
        }
    }


    public void clearContent()
    {
        // Remove current view
        if ( content != null )
        {
            removeChild(content);

            content = null;
        }
    }


    void swapWith(SlotView slot)
    {
        // Saved first, because slot.setContent clears slot.content.
        Widget tmp = slot.content;
        slot.setContent(content);
        setContent(tmp);
    }


    public void onEvent(int id, Object source)
    {
        if ( 8 == id )
        {
            // Change of size will trigger relayout, then we must apply the layout here
            if ( content != null )
            {
                content.setBounds(getContentBounds());
            }
        }
    }
}
