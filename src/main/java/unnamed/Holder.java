package unnamed;

class Holder implements Listener {
	private final IndexedListView listView;

	Holder(IndexedListView listView) {
		this.listView = listView;
	}

	public void onChange(Object evtSrc, String evtCmd) {
		if ("Text".equals(evtCmd)) {
			if (IndexedListView.getListView(this.listView).getText() == null) {
				return;
			}

			if (IndexedListView.getPager(this.listView) != null) {
				IndexedListView.getPager(this.listView).setText(IndexedListView.getListView(this.listView).getText());
				IndexedListView.refreshView(this.listView, false);
			}
		}
	}
}
