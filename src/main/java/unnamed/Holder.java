/*
 * Reacts only to a "Text" state change. It seeks the list view's pager to the new input text and
 * refreshes the list, and does nothing when that text is null or there is no pager.
 */
package unnamed;

class Holder implements Listener {
	private final IndexedListView listView;

	Holder(IndexedListView listView) {
		this.listView = listView;
	}

	public void onStateChanged(Object evtSrc, String evtCmd) {
		if ("Text".equals(evtCmd)) {
			if (IndexedListView.listViewOf(this.listView).getText() == null) {
				return;
			}

			if (IndexedListView.getPager(this.listView) != null) {
				IndexedListView.getPager(this.listView).seek(IndexedListView.listViewOf(this.listView).getText());
				IndexedListView.refreshList(this.listView, false);
			}
		}
	}
}
