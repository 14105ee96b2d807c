package unnamed;

class IconListListener implements LayoutListener, FocusListener {
    private final IndexedListView owner;

    private IconListListener(IndexedListView owner) {
        this.owner = owner;
    }

    public void onEvent(LayoutEvent e) {
        Widget activeNode = IndexedListView.getIconBar(owner).getFocusedChild();
        int activeIndex = IndexedListView.getIconBar(owner).indexOfChild(activeNode);

        owner.setIndex(activeIndex - IndexedListView.getPager(owner).getAvailable());

        owner.dispatchEvent(IndexedListView.getPager(owner).getCurrentValue());
    }

    public void onFocusChanged(Object target, String focusCue) {
        if ("Focused".equals(focusCue)) {
            TextItem item = ((TextItem) target);
            if (item.isFocused()) {
                owner.setIndex(IndexedListView.getIconBar(owner).indexOfChild(item) - IndexedListView.getPager(owner).getAvailable());
            }
        }
    }

    IconListListener(IndexedListView owner, ListBinder unused) {
        this(owner);
    }
}
