package unnamed;

class PagerNavigator implements SwipeModel {
	private final PageOpenAction pageRef;
	private final IndexedListView counter;
	private final ThemePreviewForm pager;
	
	PagerNavigator(ThemePreviewForm pager, PageOpenAction pageRef, IndexedListView counter) {
		this.pager = pager;
		this.pageRef = pageRef;
		this.counter = counter;
	}

	public boolean hasNext() {
		return true;
	}
	
	public boolean hasPrevious() {
		return true;
	}

	public Widget next() {
		this.counter.setIndex(1);
		this.pager.buildHtml();
		return ThemePreviewForm.getHtmlPage(this.pager);
	}

	public Widget previous() {
		this.counter.setIndex(-1);
		this.pager.buildHtml();
		return ThemePreviewForm.getHtmlPage(this.pager);
	}

	public String getTitle() {
		return ThemePreviewForm.getTitle(pager);
	}
}
