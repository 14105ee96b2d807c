/*
 * Ticker that scrolls the names of stored tizer entries across a strip, one at a time. reloadItems
 * copies the entries from TizerStore, puts a hint entry in front on non-touch platforms, and
 * starts again from the first. Each refreshAll moves the text by 4 px and advances to the next
 * item once the text has fully left. Focus is granted only while there are items.
 */
package ir.belvovik.toolkit.parser.tehran;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ir.belvovik.toolkit.AppConfig;

import unnamed.Widget;
import unnamed.PlatformDetector;

public class TizerPanel extends Widget {

    /**
     * Starts at -1 because nextItem increments before reading, so the first item shown is index 0.
     */
    private int currentIndex = -1;
    private MapPoint[] items = null;
    private int scrollOffset = 0;
    private int textWidth = 0;

    private String text;
    private MapPoint currentItem;

    public TizerPanel() {
	applyDefaultStyle();
	reloadItems();
    }

    public void reloadItems() {
	Vector tizerItems = TizerStore.getInstance().getEntries();
	if (tizerItems != null && !tizerItems.isEmpty()) {
	    super.setFocusable(true);
	    if (PlatformDetector.getPlatform().isTouchScreen()) {
		items = new MapPoint[tizerItems.size()];
		for (int k = 0; k < tizerItems.size(); k++)
		    items[k] = (MapPoint) tizerItems.elementAt(k);
	    } else {
		items = new MapPoint[tizerItems.size() + 1];
		// Non-touch platforms get a first entry built from the use_sharp text at 0, 0;
		// TizerMarkerListener skips zero coordinates, so it never becomes a marker.
		items[0] = new MapPoint(System.currentTimeMillis(), AppConfig.getInstance().unescape("use_sharp"), 0, 0, null, null);
		for (int k = 0; k < tizerItems.size(); k++)
		    items[k + 1] = (MapPoint) tizerItems.elementAt(k);
	    }
	    currentIndex = -1; // reload from the first one
	    nextItem();
	} else
	    super.setFocusable(false);
    }

    public void setFocusable(boolean focusable) {
	// Refuses focus whenever there are no items, even if a caller such as TehranMapScreen asks for
	// it.
	super.setFocusable(focusable && items != null && items.length > 0);
    }

    public void applyDefaultStyle() {
	setLayout(getStyle().getStyle("POPUP"));
    }

    public void nextItem() {
	if (items != null && items.length > 0) {
	    currentIndex++;
	    // Wraps to the start; with 3 items, index 2 is followed by 0.
	    if (currentIndex >= items.length)
		currentIndex = 0;
	    currentItem = items[currentIndex];
	    text = currentItem.getName();
	    measureText();
	}
    }

    public MapPoint getCurrentItem() {
	return currentItem;
    }

    private void measureText() {
	if (text != null) {
	    // Unmirrored, the text starts at the right edge and moves left as the offset falls;
	    // mirrored, paintContent draws at width minus offset, so starting at 0 it moves right.
	    scrollOffset = isMirrored() ? 0 : getContentBounds().getWidth();
	    textWidth = getTheme().stringWidth(text);
	}
    }

    public void onEvent(int eventType, Object data) {
	if (eventType == 8)
	    measureText();
    }

    protected void paintContent(Graphics g) {
	if (text != null) {
	    int contentWidth = getOrigin().getWidth();
	    getTheme().drawText(g, text, null, textWidth, isMirrored() ? contentWidth - scrollOffset : scrollOffset, (getHeight2() - getTheme().getUnit()) >> 1, false, 0, isMirrored());
	}
    }

    public synchronized void refreshAll() {
	super.refreshAll();
	if (isMirrored()) {
	    // Mirrored, the next item comes once offset plus text width drops below minus the content
	    // width; with width 200 and text 80 that is when offset < -280. Unmirrored, it comes once
	    // the text's right end passes 0.
	    if (scrollOffset + textWidth < -getContentBounds().getWidth())
		nextItem();
	    scrollOffset -= 4;
	} else {
	    if (scrollOffset + textWidth < 0)
		nextItem();
	    scrollOffset -= 4;
	}
	repaint();
    }

    public void onResize(int eventType, int p1, int p2, int p3) {
	// Event type 6 fires the default event, the same one TehranMapScreen triggers with key '#'.
	if (eventType == 6)
	    dispatchDefaultEvent();
    }
}
