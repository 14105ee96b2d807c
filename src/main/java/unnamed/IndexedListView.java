/*
 * Shows a word field above a column of ChoiceBox rows, filled from a DictionaryIndex that pages
 * through a dictionary. Each layout (event 8) makes a new pager sized to the number of rows that
 * fit, then seeks to the field's text. UP and DOWN, row clicks and vertical drags all go through
 * setIndex, which moves the pager and refreshes the rows. On pointer platforms it adds up and down
 * buttons and a slider. refresh writes the rows' text, alternates their strip colours, focuses the
 * current row and can copy the current key into the field.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class IndexedListView extends Widget {
    private TextInput listView;
    private ResourceLocator urlBase;
    private DictionaryIndex pager;
    private Widget iconBar;
    private ArrowIcon slider;
    private String pagerSource;

    private ToggleButton indexUpButton;
    private ToggleButton indexDownButton;

    public IndexedListView(ResourceLocator urlBase, String pagerSource) {
        this.urlBase = urlBase;
        this.pagerSource = pagerSource;

        iconBar = new Widget();
        addChild(iconBar);

        listView = new TextInput("");
        listView.setListener(new Holder(this));
        addChild(listView);

        iconBar = new Widget();
        addChild(iconBar);

        // The buttons and slider exist only on pointer platforms; later code treats a null
        // indexUpButton as meaning none of the three exist.
        if (PlatformDetector.getPlatform().supportsPointerEvents()) {
            indexUpButton = new ToggleAction(this, -1);
            addChild(indexUpButton);

            indexDownButton = new ToggleAction(this, 1);
            addChild(indexDownButton);

            slider = new ArrowIcon(this);
            addChild(slider);
        }

        applyDefaultStyle();
    }

    @Override
    public void setStyle(ObjectRegistry theme) {
        super.setStyle(theme);
        if (indexUpButton != null) {
            // A theme with an INDEX_UP entry draws the button from its own style with no text;
            // without one the button is a plain button with an arrow.
            if (theme.getStyledValue("INDEX_UP") != null) {
                indexUpButton.buttonStyle = "INDEX_UP";
                indexUpButton.buttonDownStyle = "INDEX_UP_DOWN";
                indexUpButton.setText("");
            } else {
                indexUpButton.buttonStyle = "BUTTON";
                indexUpButton.buttonDownStyle = "BUTTON-DOWN";
                indexUpButton.setText(" \u2191 ");
            }
            indexUpButton.applyDefaultStyle();

            if (theme.getStyledValue("INDEX_DOWN") != null) {
                indexDownButton.buttonStyle = "INDEX_DOWN";
                indexDownButton.buttonDownStyle = "INDEX_DOWN_DOWN";
                indexDownButton.setText("");
            } else {
                indexDownButton.buttonStyle = "BUTTON";
                indexDownButton.buttonDownStyle = "BUTTON-DOWN";
                indexDownButton.setText(" \u2193 ");
            }
            indexDownButton.applyDefaultStyle();
        }
    }

    public void onEvent(int eventCode, Object param) {
        if (eventCode == 8) {
            // Layout is skipped until the widget is bigger than 1×1, so no pager is made for an
            // unsized widget.
            if (getWidth() > 1 && getHeight() > 1)
                layoutItems(getContentBounds());
        } else if (eventCode == 11) {
            listView.setReplaceOnType(true);
            listView.relayout();
        }
    }

    public void onKey(int eventCode, int key, int keyCode, boolean repeat) {
        // There is no pager before the first layout or when no row fits, so keys are ignored then.
        if (pager == null)
            return;

        switch (eventCode) {
            case 1:
            case 3:
                // Negative key values are read as navigation through keyCode; any other key goes
                // to the word field.
                if (key < 0)
                    switch (keyCode) {
                        case Canvas.UP:
                            setIndex(-1);
                            break;

                        case Canvas.DOWN:
                            setIndex(1);
                            break;

                        case Canvas.FIRE:
                            dispatchEvent(pager.getCurrentValue());
                            break;
                    }
                else // typed letters go to the word field, which seeks the list
                    listView.onKey(eventCode, key, keyCode, repeat);
                break;
        }
    }

    /**
     * The argument is a relative move, not a row number; 0 returns early so nothing is refreshed.
     */
    public void setIndex(int delta) {
        if (delta == 0)
            return;

        pager.move(delta);
        refresh(true);
    }

    private void layoutItems(Rectangle rect) {
        beginUpdate();
        int left = rect.getX();
        int top = rect.getY();
        int width = rect.getWidth();
        int height = rect.getHeight();

        int lineHeight = getTheme().getRowHeight();

        // The word field gets its preferred height at the top, and the rest is split into rows.
        int listHeight = listView.getOrigin().getHeight();
        listView.setBoundsRect(left, top, width, listHeight);
        listView.relayout();
        top += listHeight;
        height -= listHeight;

        IconListListener iconListListener = new IconListListener(this);

        // For example, 100 pixels left with 18-pixel rows gives 5 rows; under one row gives no
        // pager.
        int maxItems = height / lineHeight;
        if (maxItems > 0) {
            pager = new DictionaryIndex(urlBase, maxItems, null, this.pagerSource);
            // There are never more rows than records, so a short dictionary leaves space empty.
            int itemCount = Math.min(maxItems, pager.getRecordCount());

            // Rows are rebuilt on every layout, each with the same shared focus listener.
            iconBar.removeAllChildren();
            iconBar.setVisible(false);
            iconBar.setBoundsRect(left, top, width, height);

            for (int i = 0; i < itemCount; i++) {
                ChoiceBox child = new ChoiceBox("", 4, true);
                // Row positions are relative to the icon bar, one row height apart.
                child.setBoundsRect(0, lineHeight * i, width, lineHeight);
                child.addFocusListener(iconListListener);
                iconBar.addChild(child);
            }

            // Seeking to the field's text keeps the shown word after a relayout or resize.
            pager.seek(listView.getText());
        } else {
            pager = null;
        }

        if (indexUpButton != null) {
            // The slider is centred vertically; the up button sits just above the middle on the
            // right edge and the down button just below it.
            slider.setBoundsRect(left, top + ((height - lineHeight) >> 1), width, lineHeight);
            slider.setActive(false);

            Size size = indexUpButton.getOrigin();
            int buttonWidth = size.getWidth();
            indexUpButton.setBoundsRect(left + width - buttonWidth, top + (height >> 1) - size.getHeight(), size.getWidth(), size.getHeight());

            size = indexDownButton.getOrigin();
            buttonWidth = size.getWidth();
            indexDownButton.setBoundsRect(left + width - buttonWidth, top + (height >> 1), size.getWidth(), size.getHeight());
        }

        // false keeps the field's text, so a relayout does not overwrite what the user typed.
        refresh(false);
    }

    private void refresh(boolean updateSel) {
        beginUpdate();
        if (pager == null) {
            endUpdate();
            return;
        }

        // Rows read nodes[i] by index, so the icon bar must not have more rows than the pager's
        // window.
        String[] nodes = new String[pager.getWindowSize()];
        pager.fetchRecords(nodes);

        // Strip colours start from the current record's parity, so a record keeps its colour as
        // the list scrolls; an absent theme colour gives 0.
        boolean strip = pager.getCurrentRecord() % 2 == 0;

        // update text and strip colour of each row
        for (int i = 0; i < iconBar.getChildCount(); i++) {
            ChoiceBox item = (ChoiceBox) iconBar.getChild(i);
            item.setText(nodes[i]);

            Integer backColor = getStyle().getInteger(strip ? "INDEX-STRIP1" : "INDEX-STRIP2");
            item.setBackground(backColor == null ? 0 : backColor.intValue());

            strip = !strip;
        }

        ((ChoiceBox) iconBar.getChild(pager.getAvailable())).requestFocus();

        // Moves by key, drag or click copy the current key into the field, without moving its
        // caret.
        if (updateSel)
            listView.setTextAndMoveCaret(pager.getCurrentKey(), false);
        endUpdate();
    }

    public TextInput getListView() {
        return listView;
    }

    public String getSelectedValue() {
        return pager == null ? null : pager.getCurrentValue();
    }

    public String getSelectedId() {
        return pager == null ? null : pager.getCurrentKey();
    }

    private int dragStartX;
    private int lastDragX;

    /**
     * The height argument is used as the vertical pointer position. Code 4 starts a drag, 5 hides
     * the slider and 7 scrolls.
     */
    public void onResize(int eventCode, int width, int height, int data) {
        switch (eventCode) {
            case 4:
                dragStartX = height;
                lastDragX = height;
                break;

            case 5:
                if(slider.isActive())
                    slider.setActive(false);
                break;

            case 7:
                // A drag starts scrolling once it is more than a third of a row from its start.
                // Scrolling moves by whole rows, so with 18-pixel rows, a move from 100 to 140
                // scrolls 2 rows and sets lastDragX to 136, which carries the 4-pixel remainder
                // forward.
                if (Math.abs(dragStartX - height) > getTheme().getRowHeight() / 3) {
                    if(!slider.isActive())
                        slider.setActive(true);

                    int rows = (height - lastDragX) / getTheme().getRowHeight();
                    setIndex(rows);
                    lastDragX += rows * getTheme().getRowHeight();
                }
                break;
        }
    }

    private Widget activeChild;

    public void handlePointer(int eventCode, int x, int y, long time, Placement event) {
        super.handlePointer(eventCode, x, y, time, event);

        // On press (code 4) over a child, that child is remembered and the event is re-placed onto
        // this widget so drags reach onResize. Later events go to that child; a press on this
        // widget itself forwards nothing.
        if (eventCode == 4) {
            if (equals(event.target))
                activeChild = null;
            else {
                activeChild = event.target;
                lastDragX = event.offsetY;
                event.place(this, event.offsetX, event.offsetY);
            }
        } else if (activeChild != null) {
            activeChild.handlePointer(eventCode, x, y, time, event);
        }
    }

    static TextInput listViewOf(IndexedListView owner) {
        return owner.listView;
    }

    /**
     * Returns null before the first layout or when no row fits.
     */
    static DictionaryIndex getPager(IndexedListView owner) {
        return owner.pager;
    }

    static void refreshList(IndexedListView owner, boolean updateSel) {
        owner.refresh(updateSel);
    }

    static Widget getIconBar(IndexedListView owner) {
        return owner.iconBar;
    }
}
