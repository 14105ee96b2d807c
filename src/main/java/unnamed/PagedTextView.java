/*
 * Widget that splits wrapped text into pages and shows them through a swipe bar with a page
 * counter. On a resize event (type 8), the title string is wrapped to the content width, cut into
 * pages of lineCount lines, and the current page is shown again. pageView builds a hidden
 * SelectableTextList for a page number, and that list becomes the target of scrolling and
 * highlighting. The static accessors at the end expose private state and page creation to package
 * code such as the navigator.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class PagedTextView extends Widget {
    /**
     * getCurrentPageText reads pages[currentPage - 1], so this count is 1-based once pages exist;
     * it is 0 before the first layout.
     */
    private int currentPage;
    private String[][] pages;
    private String title;
    /**
     * The most recent page view made by createPageView; null until one is built.
     */
    private SelectableTextList textView;
    private SwipeView pageBar;
    private SwipeModel navigator;
    private boolean wrapAround;

    public PagedTextView(String title) {
        this(title, false);
    }

    public PagedTextView(String title, boolean wrapAround) {
        this.pages = new String[0][];
        this.currentPage = 0;
        this.wrapAround = wrapAround;
        this.title = title;
        this.navigator = new DefaultNavigator(this);
        this.pageBar = new SwipeView(this.navigator, true, wrapAround, 3);
        addChild(this.pageBar);
    }

    /**
     * Takes a 1-based page number, e.g. 1 shows pages[0]. The view starts hidden and replaces
     * textView, so scrolling and highlighting act on the last view created.
     */
    private SelectableTextList createPageView(int index) {
        SelectableTextList textView = new SelectableTextList(this.pages[index - 1], true);
        textView.setVisible(false);
        this.textView = textView;
        return textView;
    }

    @Override // unnamed.Widget
    public void onEvent(int eventType, Object source) {
        if (8 == eventType) {
            Rectangle bounds = getContentBounds();
            int width = bounds.getWidth();
            int height = bounds.getHeight();
            if (width > 0 && height > 0) {
                this.pageBar.setBounds(bounds);
                String[] titleLines = getTheme().wrap(this.title, width, isMirrored(), null, true, false);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(titleLines[titleLines.length - 1]).append("\n");
                titleLines[titleLines.length - 1] = stringBuffer.toString();
                // Allows two wrapped lines per line height: with height 100 and line height 20,
                // lineCount is 10.
                int lineCount = (height / getTheme().getLineHeight()) << 1;
                if (lineCount > 0) {
                    // Ceiling division: 23 lines with lineCount 10 give 3 pages of 10, 10 and 3
                    // lines.
                    int pageCount = titleLines.length / lineCount;
                    if (titleLines.length % lineCount != 0) {
                        pageCount++;
                    }
                    this.pages = new String[pageCount][];
                    for (int i2 = 0; i2 < pageCount; i2++) {
                        String[] pageLines = new String[Math.min(lineCount, titleLines.length - (i2 * lineCount))];
                        System.arraycopy(titleLines, i2 * lineCount, pageLines, 0, pageLines.length);
                        this.pages[i2] = pageLines;
                    }
                    // Clamps the current page into 1..pageCount, so page 0 before the first layout
                    // becomes 1, and a page past the end of a shorter text becomes the last page.
                    turnPage(Math.min(Math.max(1, this.currentPage), this.pages.length), true);
                }
                // The slider shows only when there are at least two pages.
                if (this.pages.length < 2) {
                    this.pageBar.removeSlider();
                } else {
                    this.pageBar.showSlider();
                }
            }
        }
    }

    /**
     * Stores the page one step behind the target in the travel direction, then asks the swipe bar
     * to move that way. For example, target 3 forward stores 2 and then calls goNext. The label is
     * refreshed after the move.
     */
    public void turnPage(int targetPage, boolean direction) {
        if (direction) {
            this.currentPage = targetPage - 1;
            this.pageBar.goNext();
            updatePageLabel();
        } else {
            this.currentPage = targetPage + 1;
            this.pageBar.goPrevious();
            updatePageLabel();
        }
        updatePageLabel();
    }

    private void updatePageLabel() {
        StringBuffer pageLabel = new StringBuffer();
        pageLabel.append(this.currentPage).append("/").append(this.pages.length);
        this.pageBar.setSliderText(pageLabel.toString());
    }

    /**
     * Scrolls the current view with scrollPrevious, the same call the DOWN key uses.
     */
    public void refresh() {
        if (this.textView != null) {
            this.textView.scrollPrevious();
        }
    }

    public int getPageCount() {
        return this.pages.length;
    }

    public int findPage(int totalChars) {
        for (int pageIdx = 0; pageIdx < this.pages.length; pageIdx++) {
            for (int lineIdx = 0; lineIdx < this.pages[pageIdx].length; lineIdx++) {
                totalChars -= this.pages[pageIdx][lineIdx].length();
                if (totalChars <= 0) {
                    goToPosition(pageIdx + 1, lineIdx);
                    return pageIdx + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Moves forward when page is above currentPage and backward otherwise, then sets the row
     * offset on the view that exists after the turn.
     */
    public void goToPosition(int page, int row) {
        turnPage(page, page > this.currentPage);
        if (this.textView != null) {
            this.textView.setOffset(row);
        }
    }

    /**
     * Throws when currentPage is 0 or past the page count, since it indexes pages[currentPage -
     * 1].
     */
    public String getCurrentPageText() {
        StringBuffer stringBuffer = new StringBuffer();
        String[] currentLines = this.pages[this.currentPage - 1];
        for (int lineIdx = 0; lineIdx < currentLines.length; lineIdx++) {
            stringBuffer.append(currentLines[lineIdx]);
        }
        return stringBuffer.toString();
    }

    public String getTitle() {
        return this.title;
    }

    @Override // unnamed.Widget
    public boolean hoverFocused(int keyCode, int gameAction) {
        if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
            return true;
        }
        if (gameAction == Canvas.LEFT) {
            if (isMirrored()) {
                return this.navigator.hasNext();
            }
            return this.navigator.hasPrevious();
        }
        if (gameAction == Canvas.RIGHT) {
            if (isMirrored()) {
                return this.navigator.hasPrevious();
            }
            return this.navigator.hasNext();
        }
        return false;
    }

    @Override // unnamed.Widget
    public void handleKey(int eventType, int keyCode, int gameAction, boolean isFocused) {
        super.handleKey(eventType, keyCode, gameAction, isFocused);
        // Only event types 1 and 3 scroll: UP calls scrollNext and DOWN calls scrollPrevious on
        // the current page view.
        if (1 == eventType || 3 == eventType) {
            if (gameAction == Canvas.UP) {
                if (this.textView != null) {
                    this.textView.scrollNext();
                    updatePageLabel();
                    return;
                }
                return;
            }
            if (gameAction == Canvas.DOWN && this.textView != null) {
                this.textView.scrollPrevious();
                updatePageLabel();
            }
        }
    }

    /**
     * Finds the page holding startIdx, then subtracts the lengths of all earlier pages to get an
     * offset within it. For example, 6 over pages of 5 and 3 characters gives page 2 and offset 1.
     * findPage also turns to that page, so the highlight lands on the view it leaves current. Past
     * the end, findPage gives -1, nothing is subtracted and the full index is used.
     */
    public void scrollToOffset(int startIdx, int endIdx) {
        if (startIdx > -1 && this.textView != null) {
            int pageNum = findPage(startIdx);
            int pos = startIdx;
            for (int pageIdx = 0; pageIdx < pageNum - 1; pageIdx++) {
                for (int lineIdx = 0; lineIdx < this.pages[pageIdx].length; lineIdx++) {
                    pos -= this.pages[pageIdx][lineIdx].length();
                }
            }
            this.textView.setHighlight(pos, endIdx);
        }
    }

    /**
     * Package-level access to private state and to createPageView.
     */
    static int pagesOf(PagedTextView view) {
        return view.pages.length;
    }

    static int currentPageOf(PagedTextView view) {
        return view.currentPage;
    }

    static void setCurrentPage(PagedTextView view, int page) {
        view.currentPage = page;
    }

    static boolean wrapsAround(PagedTextView view) {
        return view.wrapAround;
    }

    static Widget pageView(PagedTextView view, int page) {
        return view.createPageView(page);
    }
}
