/*
 * Lays out a content widget above a bottom strip holding an optional back button and extra
 * buttons, and can swap that strip for a language selector menu opened from the keyboard button.
 * Layout runs on event 8 and sizes everything from one button size derived from the font height.
 * The '0' key, key -11 and a long horizontal drag all lead back. A press on a child is captured so
 * that later pointer events are forwarded to that child while the drag distance is measured here.
 */
package ir.belvovik.toolkit;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.PlatformDetector;
import unnamed.Placement;
import unnamed.Size;
import unnamed.ThemeStyle;
import unnamed.ToggleButton;
import unnamed.Widget;

/**
 * A screen with an optional back button, an optional keyboard button and
 * further buttons at the bottom
 */
public class NavigableScreen extends Widget {
    private boolean autoLayout = true;
    private Widget content;
    private ToggleButton backButton;
    /**
     * When true, layout shortens the content by one button height even when no menu is shown.
     */
    private boolean reserveBottomSpace;
    /**
     * Chooses the layout branch: true puts back at the bottom-left and packs buttons from the
     * right edge, false does the reverse.
     */
    private boolean buttonsOnLeft;
    private boolean keyboardEnabled = false;
    /**
     * Created on the first addButton call; it is non-null whenever keyboardEnabled is true,
     * because only enableKeyboard sets that flag and it adds a button.
     */
    private Vector buttons;
    private Widget bottomPanel;
    /**
     * Drag state: the x where the drag began, whether this drag already went back, and the child
     * that received the press.
     */
    private int dragStartX;
    private boolean dragFired = false;
    private Widget dragTarget = null;
    private LanguageSelectorScreen menu = null;

    public NavigableScreen(Widget content, boolean showBack, boolean hasBottomContent, boolean buttonsAtLeft) {
        this(content, showBack, hasBottomContent, buttonsAtLeft, false);
    }

    public NavigableScreen(Widget content, boolean withBack, boolean hasContent, boolean buttonsAtLeft, boolean withKeyboard) {
        this.content = content;
        addChild(content);
        // A back button is added only when the paging depth is above zero; with a themed back
        // style it has no text, otherwise it shows getBackLabel.
        if (withBack && Midlet.instance.getPaging().getDepth() > 0) {
            ThemeStyle buttonStyle = getStyle().findStyle("TOOLKIT_BACK_NORMAL");
            backButton = new ToggleButton(buttonStyle == null ? getBackLabel() : "");
            if (buttonStyle != null) {
                backButton.buttonStyle = "TOOLKIT_BACK_NORMAL";
                backButton.buttonDownStyle = "TOOLKIT_BACK_DOWN";
                backButton.applyDefaultStyle();
            }
            backButton.addListener(new BackAction(this));
            addChild(backButton);
        }
        if (withKeyboard) {
            enableKeyboard();
        }
        // Stays true only when the keyboard was requested and enableKeyboard found a keyboard
        // platform.
        this.keyboardEnabled = withKeyboard && keyboardEnabled;

        this.reserveBottomSpace = hasContent;
        this.buttonsOnLeft = buttonsAtLeft;
    }

    public void setReserveBottomSpace(boolean reserve) {
        reserveBottomSpace = reserve;
    }

    /**
     * Does nothing unless the keyboard button exists and no menu is open; while the menu shows,
     * the back and strip buttons lose focus.
     */
    public void showMenu() {
        if (keyboardEnabled && menu == null) {
            menu = new LanguageSelectorScreen();
            menu.setFocusable(true);
            menu.addListener(new MenuCloseListener(this));
            addChild(menu);
            if (backButton != null) {
                backButton.setFocusable(false);
            }
            Enumeration e = buttons.elements();
            while (e.hasMoreElements()) {
                Widget w = (Widget) e.nextElement();
                w.setFocusable(false);
            }
            invalidate();
        }

    }

    public void hideMenu() {
        if (menu != null) {
            removeChild(menu);
            menu = null;
            if (backButton != null) {
                backButton.setFocusable(true);
            }
            Enumeration e = buttons.elements();
            while (e.hasMoreElements()) {
                Widget w = (Widget) e.nextElement();
                w.setFocusable(true);
            }
            invalidate();
        }
    }

    /**
     * Adds the keyboard button if the platform has a keyboard and the button
     * was not added yet.
     */
    public boolean enableKeyboard() {
        // Returns true only on the call that adds the button; the styles are set after addButton
        // and then applied.
        if (!keyboardEnabled && PlatformDetector.getPlatform().hasKeyboard()) {
            keyboardEnabled = true;
            ToggleButton keyboardButton = new ToggleButton();
            keyboardButton.addListener(new MenuOpenListener(this));
            addButton(keyboardButton);
            keyboardButton.buttonStyle = "TOOLKIT-KEYBOARD";
            keyboardButton.buttonSelectStyle = "TOOLKIT-KEYBOARD-SELECT";
            keyboardButton.buttonDownStyle = "TOOLKIT-KEYBOARD-DOWN";
            keyboardButton.applyDefaultStyle();
            return true;
        }
        return false;
    }

    public LanguageSelectorScreen getMenu() {
        return menu;
    }

    public void addButton(Widget w) {
        if (buttons == null) {
            buttons = new Vector();
        }
        buttons.addElement(w);
        addChild(w);
    }

    public Widget getContent() {
        return content;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public String getBackLabel() {
        // The 0 matches the '0' key that handleKey turns into a back action; the arrow follows the
        // paging direction.
        return Midlet.instance.getPaging().isMirrored() ? "0>" : "<0";
    }

    public void onEvent(int eventType, Object param) {
        if (eventType == 8) {
            // One size for all strip buttons: 1.5 font heights, capped at a fifth of the width and
            // at 50, e.g. font 20 on width 240 gives min(30, 48, 50) = 30.
            final int maxButtonSize = Math.min(Math.min((int) (getTheme().getFontHeight() * 1.5), Math.min(getWidth(), getWidth()) / 5), 50);
            int newHeight = 0;
            if (menu != null && menu.getParent() != null) {
                int menuWidth = getWidth();
                int menuHeight = menu.getAnchorX(menuWidth);
                // A menu wanting more than half the height gets three fifths: on height 320 a
                // wanted 200 becomes 192, leaving 128 for content.
                if (menuHeight > getHeight() >> 1) {
                    menuHeight = getHeight() * 3 / 5;
                }
                newHeight = getHeight() - menuHeight;
                int x = (getWidth() - menuWidth) >> 1;
                menu.setBoundsRect(x,
                        getHeight() - menuHeight,
                        menuWidth,
                        menuHeight);
            } else {
                newHeight = getHeight() - (reserveBottomSpace ? maxButtonSize : 0);

            }
            content.setBoundsRect(0, 0, getWidth(), newHeight);
            // Only a back button that shows text is relabelled, so a change of paging direction
            // shows up at the next layout.
            if (backButton != null && backButton.getText().length() > 0) {
                backButton.setText(getBackLabel());
            }
            if (buttonsOnLeft) {
                int usedSpace = 0;
                if (backButton != null) {
                    backButton.setBoundsRect(0, getHeight() - maxButtonSize, maxButtonSize, maxButtonSize);
                }
                if (buttons != null) {
                    for (int i = 0; i < buttons.size(); i++) {
                        Widget w = (Widget) buttons.elementAt(i);
                        Size size = w.getOrigin();
                        // Buttons keep their own width and stack leftward from the right edge:
                        // widths 40 and 30 on width 240 give x 200 and 170.
                        usedSpace += size.getWidth();
                        w.setBoundsRect(getWidth() - usedSpace, getHeight() - maxButtonSize, size.getWidth(), maxButtonSize);
                    }
                }
            } else {
                int usedSpace = 0;
                int remainingSpace = getWidth();
                if (backButton != null) {
                    backButton.setBoundsRect(getWidth() - maxButtonSize, getHeight() - maxButtonSize, maxButtonSize, maxButtonSize);
                    remainingSpace -= maxButtonSize;
                }
                if (buttons != null) {
                    int offset = 0;
                    for (int i = 0; i < buttons.size(); i++) {
                        Widget w = (Widget) buttons.elementAt(i);
                        // Buttons run left to right, each at least one button size wide; the
                        // bottom panel takes the width left over between them and the back button.
                        int width = Math.max(w.getOrigin().getWidth(), maxButtonSize);
                        w.setBoundsRect(offset, getHeight() - maxButtonSize, width, maxButtonSize);
                        offset += width;
                    }
                    usedSpace += offset;
                    remainingSpace -= offset;
                }
                if (bottomPanel != null) {
                    bottomPanel.setBoundsRect(usedSpace, getHeight() - maxButtonSize, remainingSpace, maxButtonSize);
                }
            }
        } else if (eventType == 11) {
            getContent().requestFocus();
        }
    }

    public void handleKey(int type, int keyCode, int gameAction, boolean simulated) {

        boolean handled = false;

        Widget focused = content.getFocusedChild();

        // '0' goes back only when the focused content child does not take the key; a handled key
        // skips the inherited handling, while -11 runs the back command and still passes through.
        if (focused == null || !focused.hoverFocused(keyCode, gameAction)) {
            if (type == 1 && keyCode == '0') {
                Midlet.instance.processAction("c:back");
                handled = true;
            }
        }

        if (type == 1 && keyCode == -11) {
            Midlet.instance.doCommand("back", null);
        }

        if (!handled) {
            super.handleKey(type, keyCode, gameAction, simulated);
        }

    }

    public void onResize(int eventType, int x, int y, int value) {
        switch (eventType) {
            // The sign flips while the canvas reports it is animating; on width 240 the drag must
            // exceed 60 pixels, and dragFired allows one back per press.
            case 7:
                // a horizontal drag of more than a quarter of the width goes back
                if (isBackEnabled() && !dragFired && (x - dragStartX) * (Midlet.instance.getCanvas().isAnimating() ? -1 : 1) > getWidth() / 4) {
                    Midlet.instance.doCommand("back", null);
                    dragFired = true;
                    dragStartX = x;
                }
                break;
        }
    }

    public void handlePointer(int event, int x, int y, long timeDiff, Placement pointer) {
        super.handlePointer(event, x, y, timeDiff, pointer);
        // On event 4 a press on a child is remembered, its x offset becomes the drag start and the
        // pointer is re-placed on this screen; later events go to that child.
        if (event == 4) {
            if (equals(pointer.target)) {
                dragTarget = null;
            } else {
                dragTarget = pointer.target;
                dragStartX = pointer.offsetX;
                dragFired = false;
                pointer.place(this, pointer.offsetX, pointer.offsetY);
            }
        } else if (dragTarget != null) {
            dragTarget.handlePointer(event, x, y, timeDiff, pointer);
        }
    }

}
