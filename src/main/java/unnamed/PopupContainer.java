/*
 * Popup panel that holds a body widget above up to two buttons; a button is made only for a
 * non-null label. getOrigin sizes the popup at three quarters of the screen width, with a height
 * built from its padding, a button and the body. On a resize event (type 8), the body fills the
 * content area above the button row. A button press sends its text to the PopupWindow. LEFT and
 * RIGHT keys the body does not consume move focus, swapped when mirrored.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

class PopupContainer extends Widget implements SelectListener {
    private Widget body;
    private ToggleButton leftButton;
    private ToggleButton rightButton;
    private final PopupWindow screen;

    public PopupContainer(PopupWindow screen, Widget body, String leftLabel, String rightLabel) {
        this.screen = screen;
        this.body = body;
        addChild(body);
        if (leftLabel != null) {
            leftButton = new ToggleButton(leftLabel);
            addChild(leftButton);
            leftButton.addChangeListener(this);
            leftButton.setVisible(true);
        }
        if (rightLabel != null) {
            rightButton = new ToggleButton(rightLabel);
            addChild(rightButton);
            rightButton.addChangeListener(this);
            rightButton.setVisible(true);
        }
        applyDefaultStyle();
    }

    /**
     * desiredWidth accumulates the vertical size from top and bottom padding, the left button's
     * height and the body's answer for width maxHeight. For a 240-wide screen with padding 5 on
     * every side, maxHeight is 170. A body answering 60 then gives height 10 + button height + 60,
     * at width 180.
     */
    public Size getOrigin() {
        int desiredWidth = getLayoutArea().top + getLayoutArea().bottom;
        int maxHeight = screen.getWidth() * 3 / 4 - getLayoutArea().left - getLayoutArea().right;
        if (leftButton != null) {
            desiredWidth += leftButton.getOrigin().getHeight();
        }
        int bodyWidth = body.getAnchorX(maxHeight);
        // A body answer of 10 or less replaces the whole total with maxHeight, dropping the
        // padding and button height.
        if (bodyWidth > 10) {
            desiredWidth += bodyWidth;
        } else {
            desiredWidth = maxHeight;
        }
        return new Size(screen.getWidth() * 3 / 4, desiredWidth);
    }

    public void onEvent(int eventType, Object source) {
        // Runs only once the widget has a positive width and height.
        if (8 == eventType && 0 < getWidth() && 0 < getHeight2()) {
            Rectangle contentArea = getContentBounds();
            // With a right button, both buttons share the bottom row at half the content width
            // each, the right one starting at the midpoint; e.g. content width 200 gives each 100.
            if (rightButton != null) {
                int buttonHeight = rightButton.getOrigin().getHeight();
                body.setBoundsRect(contentArea.getX(), contentArea.getY(), contentArea.getWidth(), contentArea.getHeight() - buttonHeight);
                if (leftButton != null) {
                    leftButton.setBoundsRect(contentArea.getX(), (contentArea.getY() + contentArea.getHeight()) - buttonHeight, contentArea.getWidth() >> 1, buttonHeight);
                }
                rightButton.setBoundsRect(contentArea.getX() + (contentArea.getWidth() >> 1), (contentArea.getY() + contentArea.getHeight()) - buttonHeight, contentArea.getWidth() >> 1, buttonHeight);
            } else if (leftButton != null) {
                Size buttonSize = leftButton.getOrigin();
                body.setBoundsRect(contentArea.getX(), contentArea.getY(), contentArea.getWidth(), contentArea.getHeight() - buttonSize.getHeight());
                int buttonWidth = Math.max(buttonSize.getWidth(), getWidth() >> 1);
                leftButton.setBoundsRect(contentArea.getX() + ((contentArea.getWidth() - buttonWidth) >> 1), (contentArea.getY() + contentArea.getHeight()) - buttonSize.getHeight(), buttonWidth, buttonSize.getHeight());
            } else {
                body.setBoundsRect(contentArea.getX(), contentArea.getY(), contentArea.getWidth(), contentArea.getHeight());
            }
        }
    }

    @Override
    public void setStyle(ObjectRegistry theme) {
        // Layout comes from the theme's "POPUP" style, applied after the base style.
        super.setStyle(theme);
        setLayout(theme.getStyle("POPUP"));
    }

    @Override // unnamed.SelectListener
    public void onEvent(Event event) {
        // Sends the pressed button's label text, so the window tells the buttons apart by label.
        screen.dispatchEvent(((ToggleButton) event.getSource()).getText());
    }

    @Override // unnamed.Widget
    public void onKey(int eventType, int keyCode, int gameAction, boolean realKey) {
        // Only event type 1 moves focus, and only when the body does not claim the key; a null
        // body lets every LEFT or RIGHT through.
        if (eventType == 1 && (body == null || !body.hoverFocused(keyCode, gameAction))) {
            if (gameAction == Canvas.LEFT) {
                if (isMirrored()) {
                    nextFocusable();
                } else {
                    previousFocusable();
                }
            } else if (gameAction == Canvas.RIGHT) {
                if (isMirrored()) {
                    previousFocusable();
                } else {
                    nextFocusable();
                }
            }
        }
    }

    static Widget getBody(PopupContainer container) {
        return container.body;
    }

    static ToggleButton getLeftButton(PopupContainer container) {
        return container.leftButton;
    }
}
