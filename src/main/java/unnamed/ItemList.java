/*
 * Swipe view that also keeps its own array of the widgets shown through showNext. The array grows
 * by one copy on each call, and the static helpers let package code read or replace it.
 */
package unnamed;

public class ItemList extends SwipeView {
    private Widget[] items;

    public ItemList() {
        super(null, false);
        items = new Widget[0];
        setModel(new StackCursor(this));
    }


    /**
     * Pausing and resuming are passed straight to the parent view.
     */
    public void hideSlider() {
        pause();
    }


    public void onRelease() {
        resume();
    }

    public void showNext(Widget view) {
        Widget[] views = new Widget[items.length + 1];
        System.arraycopy(items, 0, views, 0, items.length);
        views[items.length] = view;
        items = views;

        super.showNext(view);
    }

    /**
     * Calls goPrevious once per step; a count of zero or less does nothing.
     */
    public void removeLastItems(int count) {
        for (int i = 0; i < count; i++) {
            goPrevious();
        }
    }

    public int getItemCount() {
        return items.length;
    }

    public Widget getItem(int index) {
        // Throws ArrayIndexOutOfBoundsException when index is outside 0..getItemCount()-1.
        return items[index];
    }

    static Widget[] itemsOf(ItemList list) {
        return list.items;
    }

    static Widget[] setItems(ItemList list, Widget[] items) {
        list.items = items;
        return items;
    }
}
