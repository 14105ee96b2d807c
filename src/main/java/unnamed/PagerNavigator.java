package unnamed;

class PagerNavigator implements ComponentContainer {
	private final PageOpenAction pageRef;
	private final IndexedListView counter;
	private final ThemePreviewForm pager;
	
	PagerNavigator(ThemePreviewForm pager, PageOpenAction pageRef, IndexedListView counter) {
		this.pager = pager;
		this.pageRef = pageRef;
		this.counter = counter;
	}

	public boolean isFocusable() {
		return true;
	}
	
	public boolean isEnabled() {
		return true;
	}

	public Widget getFirstItem() {
		this.counter.setIndex(1);
		this.pager.buildHtml();
		return ThemePreviewForm.getHtmlPage(this.pager);
	}

	public Widget getLastItem() {
		this.counter.setIndex(-1);
		this.pager.buildHtml();
		return ThemePreviewForm.getHtmlPage(this.pager);
	}

	public String getTitle() {
		return ThemePreviewForm.getTitle(pager);
	}
}
