/*
 * Overlay on the map with four corner toggle buttons, a zoom bar and a scrolling tizer panel.
 * Calls to resize that change the position hide the controls. refreshAll brings them back once the
 * position has been still for 1000 ms, or 4000 ms after the last zoom step. Zoom steps come from
 * keys 7 and 9 or from the slide listeners and pass through moveToSlide, which updates the shared
 * ItemSelector. The locked flag keeps buttons 0 and 1, the tizer and their keys disabled while it
 * is set.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.ActionDispatcher;

import unnamed.ItemBase;
import unnamed.Rectangle;
import unnamed.Size;
import unnamed.ObjectRegistry;
import unnamed.DataRecord;
import unnamed.ItemSelector;
import unnamed.ToggleButton;

class TehranMapScreen extends ItemBase {

    ToggleButton[] buttons;
    ZoomControls zoomBar;
    TizerPanel tizerPanel;
    /**
     * Time in ms of the last resize call; refreshAll waits 1000 ms past it before showing hidden
     * controls.
     */
    long lastMoveTime;
    /**
     * Time in ms of the last slide change; the zoom bar stays up until 4000 ms past it.
     */
    long lastZoomTime;
    double lastX;
    double lastY;

    ItemSelector slideIndex;

    /**
     * While true, buttons 0 and 1, the tizer and keys 1, 3 and # are disabled; buttons 2 and 3 and
     * keys 7 and 9 still work.
     */
    boolean locked = false;

    /**
     * One record reused for tizer markers, created by TizerMarkerListener on first use and then
     * moved in place.
     */
    DataRecord pendingMarker;

    public TehranMapScreen(ItemSelector slideIndex) {
	this.slideIndex = slideIndex;
	setIndex(2);
	// Only buttons 0 and 1 get the ActionDispatcher and one of these action strings as user data;
	// buttons 2 and 3 get step listeners below instead.
	String[] data = {
	    "html:{c:language}-menu.htm:false",
	    "html:{c:language}-search.htm:false:true"
	};
	ActionDispatcher dispatcher = new ActionDispatcher();
	buttons = new ToggleButton[4];
	for (int k = 0; k < buttons.length; k++) {
	    ToggleButton button = new ToggleButton();
	    addChild(button);
	    if (k < data.length) {
		button.addChangeListener(dispatcher);
		button.setUserData(data[k]);
	    }
	    // Style names follow the button index; for example, button 2 uses TEHRAN-B2-NORMAL, and
	    // TEHRAN-B2-DOWN for both selected and pressed.
	    button.buttonStyle = "TEHRAN-B" + k + "-NORMAL";
	    button.buttonSelectStyle = "TEHRAN-B" + k + "-DOWN";
	    button.buttonDownStyle = "TEHRAN-B" + k + "-DOWN";
	    button.applyDefaultStyle();
	    buttons[k] = button;
	}
	buttons[2].addSelectListener(new PreviousStepListener(this, slideIndex));
	buttons[3].addSelectListener(new NextStepListener(this, slideIndex));
	zoomBar = new ZoomControls(this);
	addChild(zoomBar);
	// The zoom bar starts without focus; only moveToSlide gives it focus.
	zoomBar.setFocusable(false);
	// add a label for tizer
	tizerPanel = new TizerPanel();
	addChild(tizerPanel);
	tizerPanel.addSelectListener(new TizerMarkerListener(this));
	// set default style
	applyDefaultStyle();
    }

    public void reloadTizer() {
	tizerPanel.reloadItems();
    }

    public void setStyle(ObjectRegistry registry) {
	ZoomControls.setSlider(zoomBar, registry.getStyle("MAP-ZOOM"));
	ZoomControls.setTickBar(zoomBar, registry.getStyle("MAP-ZOOM-FILL"));
    }

    public void resize(double x, double y) {
	// Only a real change of position hides visible controls; a call with the same x and y still
	// refreshes lastMoveTime and so delays their return.
	if (buttons[2].isFocusable2() || zoomBar.isFocusable2()) {
	    if (x != lastX || y != lastY)
		hideControls();
	}
	lastX = x;
	lastY = y;
	lastMoveTime = System.currentTimeMillis();
    }

    public void refreshAll() {
	super.refreshAll();
	// While the zoom bar has focus a zoom is in progress and the controls return 4000 ms after the
	// last step; otherwise, with button 2 standing for the hidden controls, they return 1000 ms
	// after the last move.
	if (zoomBar.isFocusable2()) {
	    if (System.currentTimeMillis() - lastZoomTime > 4000L)
		showControls();
	} else if (!buttons[2].isFocusable2()) {
	    if (System.currentTimeMillis() - lastMoveTime > 1000L)
		showControls();
	}
    }

    private void showControls() {
	// give the buttons and the tizer back their focus, hide the zoom bar
	buttons[0].setFocusable(!locked);
	buttons[1].setFocusable(!locked);
	buttons[2].setFocusable(true);
	buttons[3].setFocusable(true);
	zoomBar.setFocusable(false);
	tizerPanel.setFocusable(!locked);
    }

    private void hideControls() {
	for (int k = 0; k < buttons.length; k++)
	    buttons[k].setFocusable(false);
	zoomBar.setFocusable(false);
	tizerPanel.setFocusable(false);
    }

    public void onEvent(int eventType, Object data) {
	// Event type 8 lays out the children, skipped while the screen still has zero width or height.
	if (eventType == 8) {
	    if (getWidth() > 0 && getHeight2() > 0) {
		int x, y, w, h, unit;
		Rectangle rect = getContentBounds();
		x = rect.getX();
		y = rect.getY();
		w = rect.getWidth();
		h = rect.getHeight();
		unit = getTheme().getUnit();
		// Mirrored, button 0 sits top left, 1 top right, 2 bottom right and 3 bottom left;
		// unmirrored, each button sits in the corner across from that, each sized to its getOrigin
		// size.
		if (isMirrored()) {
		    // layout button 0
		    Size size = buttons[0].getOrigin();
		    buttons[0].setBoundsRect(0, 0, size.getWidth(), size.getHeight());
		    // layout button 1
		    size = buttons[1].getOrigin();
		    buttons[1].setBoundsRect(getWidth() - size.getWidth(), 0, size.getWidth(), size.getHeight());
		    // layout button 2
		    size = buttons[2].getOrigin();
		    buttons[2].setBoundsRect(getWidth() - size.getWidth(), getHeight2() - size.getHeight(), size.getWidth(), size.getHeight());
		    // layout button 3
		    size = buttons[3].getOrigin();
		    buttons[3].setBoundsRect(0, getHeight2() - size.getHeight(), size.getWidth(), size.getHeight());
		} else {
		    // layout button 1
		    Size size = buttons[1].getOrigin();
		    buttons[1].setBoundsRect(0, 0, size.getWidth(), size.getHeight());
		    // layout button 0
		    size = buttons[0].getOrigin();
		    buttons[0].setBoundsRect(getWidth() - size.getWidth(), 0, size.getWidth(), size.getHeight());
		    // layout button 3
		    size = buttons[3].getOrigin();
		    buttons[3].setBoundsRect(getWidth() - size.getWidth(), getHeight2() - size.getHeight(), size.getWidth(), size.getHeight());
		    // layout button 2
		    size = buttons[2].getOrigin();
		    buttons[2].setBoundsRect(0, getHeight2() - size.getHeight(), size.getWidth(), size.getHeight());
		}
		// layout zoom panel
		zoomBar.setBoundsRect(x + (unit >> 4), y + h - (unit << 1) - (unit >> 4), w - (unit >> 2), unit << 1);
		// layout tizer panel
		tizerPanel.setBoundsRect(x + buttons[3].getWidth(), y + h - buttons[3].getHeight2(), w - buttons[2].getWidth() - buttons[3].getWidth(), buttons[3].getHeight2());
	    }
	}
    }

    public void onKey(int eventType, int keyCode, int gameCode, boolean repeat) {
	if (eventType == 1) {
	    if (!locked) {
		if (keyCode == '1') {
		    // The index swap makes key 1 always press the top-left button and key 3 the top-right
		    // one: button 0 is top left when mirrored, button 1 otherwise.
		    buttons[isMirrored() ? 0 : 1].dispatchDefaultEvent();
		} else if (keyCode == '3') {
		    buttons[isMirrored() ? 1 : 0].dispatchDefaultEvent();
		} else if (keyCode == '#') {
		    tizerPanel.dispatchDefaultEvent();
		}
	    }
	    // The zoom keys work even while locked: 7 steps one slide back and 9 one forward.
	    if (keyCode == '7' || keyCode == '9') {
		// set zoom level by keys
		moveToSlide(slideIndex.getIndex() + (keyCode == '7' ? -1 : 1));
	    }
	}
    }

    public boolean isSelectable(int x, int y) {
	// When mirrored, x is reflected before the child lookup; with width 240, x 10 tests point 230.
	return childAt(isMirrored() ? getWidth() - x : x, y) != null;
    }

    /**
     * Returns Integer.MAX_VALUE to claim the keys onKey handles, which are 7 and 9 always and 1, 3
     * and # only while unlocked, and -1 for every other key.
     */
    public int findIndex(int keyCode, int gameCode) {
	if (keyCode == '7' || keyCode == '9')
	    return Integer.MAX_VALUE;
	if (!locked) {
	    if (keyCode == '1' || keyCode == '3')
		return Integer.MAX_VALUE;
	    else if (keyCode == '#')
		return Integer.MAX_VALUE;
	}
	return -1;
    }

    /**
     * Hides the buttons and the tizer, stamps lastZoomTime and gives the zoom bar focus before
     * changing the index, so refreshAll's 4000 ms wait starts from this step.
     */
    private void moveToSlide(int index) {
	for (int k = 0; k < buttons.length; k++)
	    buttons[k].setFocusable(false);
	tizerPanel.setFocusable(false);
	lastZoomTime = System.currentTimeMillis();
	zoomBar.setFocusable(true);
	slideIndex.setIndex(index);
	getContent().refreshChildren();
    }

    public void lockNavigation() {
	locked = true;
	buttons[0].setFocusable(false);
	buttons[1].setFocusable(false);
	tizerPanel.setFocusable(false);
    }

    public void unlockNavigation() {
	locked = false;
	// Buttons 0 and 1 and the tizer come back only if the controls are shown now, with button 2's
	// focus telling which.
	buttons[0].setFocusable(buttons[2].isFocusable2());
	buttons[1].setFocusable(buttons[2].isFocusable2());
	tizerPanel.setFocusable(buttons[2].isFocusable2());
    }

    /**
     * Static entry point that lets the slide and step listeners reach the private moveToSlide.
     */
    static void jumpTo(TehranMapScreen mapLayer, int index) {
	mapLayer.moveToSlide(index);
    }
}
