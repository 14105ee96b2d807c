/*
 * Links the rows of an IndexedListView's icon bar to its pager. A row being clicked or gaining
 * focus moves the pager by that row's distance from the current row. A click also dispatches the
 * current value.
 */
package unnamed;

class IconListListener implements SelectListener, Listener {
    private final IndexedListView owner;

    IconListListener(IndexedListView owner) {
        this.owner = owner;
    }

    public void onEvent(Event e) {
        Widget activeNode = IndexedListView.getIconBar(owner).getFocusedChild();
        int activeIndex = IndexedListView.getIconBar(owner).indexOfChild(activeNode);

        // getAvailable is the current row, so row 5 with the current row at 2 moves the pager by
        // 3.
        owner.setIndex(activeIndex - IndexedListView.getPager(owner).getAvailable());

        owner.dispatchEvent(IndexedListView.getPager(owner).getCurrentValue());
    }

    public void onStateChanged(Object target, String focusCue) {
        // The cue fires on focus changes both ways; only a row that gained focus moves the pager.
        if ("Focused".equals(focusCue)) {
            ChoiceBox item = ((ChoiceBox) target);
            if (item.isFocused()) {
                owner.setIndex(IndexedListView.getIconBar(owner).indexOfChild(item) - IndexedListView.getPager(owner).getAvailable());
            }
        }
    }
}
