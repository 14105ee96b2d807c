package unnamed;

/**
 * The page model of a PagedTextView: steps through its pages, 1-based.
 */
class DefaultNavigator implements SwipeModel {

    private final PagedTextView view;

    DefaultNavigator(PagedTextView view) {
        this.view = view;
    }

    /**
     * @return whether there is a next page
     */
    public boolean hasNext() {
        int count = PagedTextView.pagesOf(view);
        // With wrap-around and at least 2 pages there is always a next page.
        return PagedTextView.currentPageOf(view) < count
                || (PagedTextView.wrapsAround(view) && count > 1);
    }

    /**
     * @return whether there is a previous page
     */
    public boolean hasPrevious() {
        int count = PagedTextView.pagesOf(view);
        return PagedTextView.currentPageOf(view) > 1
                || (PagedTextView.wrapsAround(view) && count > 1);
    }

    /**
     * Steps to the next page and returns its view.
     */
    public Widget next() {
        int count = PagedTextView.pagesOf(view);
        int current = PagedTextView.currentPageOf(view);
        // next does not check hasNext. From the last page it goes to page 1 even without
        // wrap-around, so 3 of 3 becomes 1.
        current = current >= count ? 1 : current + 1;
        PagedTextView.setCurrentPage(view, current);
        return PagedTextView.pageView(view, current);
    }

    /**
     * Steps to the previous page and returns its view.
     */
    public Widget previous() {
        int count = PagedTextView.pagesOf(view);
        int current = PagedTextView.currentPageOf(view);
        // From page 1 it goes to the last page whatever wrap-around says. With 0 pages that is
        // page 0.
        current = current <= 1 ? count : current - 1;
        PagedTextView.setCurrentPage(view, current);
        return PagedTextView.pageView(view, current);
    }

    public String getTitle() {
        // For example, "2/5".
        return PagedTextView.currentPageOf(view) + "/" + PagedTextView.pagesOf(view);
    }
}
