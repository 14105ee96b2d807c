/*
 * Supplies pages for swiping through entries. next and previous set the counter's index to 1 or
 * -1, rebuild the pager's HTML and return its page. hasNext and hasPrevious always return true, so
 * swiping never stops at an end.
 */
package unnamed;

class PagerNavigator implements SwipeModel {
	private final PageOpenAction pageRef;
	private final IndexedListView counter;
	private final EntryPreviewForm pager;
	
	PagerNavigator(EntryPreviewForm pager, PageOpenAction pageRef, IndexedListView counter) {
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
		return EntryPreviewForm.getHtmlPage(this.pager);
	}

	public Widget previous() {
		this.counter.setIndex(-1);
		this.pager.buildHtml();
		return EntryPreviewForm.getHtmlPage(this.pager);
	}

	public String getTitle() {
		return EntryPreviewForm.getTitle(pager);
	}
}
