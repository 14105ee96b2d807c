package unnamed;

import ir.belvovik.toolkit.Midlet;

/**
 * <p>Opens a preview page for the list of the event.</p>
 */
public class PageOpenAction extends ResourcePage
{
    public void onEvent(Event evt)
    {
        // The event source must be an IndexedListView, or this cast throws ClassCastException.
        IndexedListView list = (IndexedListView) evt.getSource();

        EntryPreviewForm preview = new EntryPreviewForm(this, list);
        // The selected entry is shown before the preview is pushed.
        preview.showSelectedEntry();
        Midlet.instance.getPaging().push(preview);
    }
}
