/*
 * A popup holding one PopupContainer child, built around a text block or a supplied widget. It
 * centres that child when event 8 arrives and, once shown, moves focus to the body, the left
 * button or the container itself. A timed popup only records its timeout; event 9 turns it into an
 * absolute expiry time, and refreshAll later clears focusability once that time has passed.
 */
package unnamed;

public class PopupWindow extends PopupView {

    private PopupContainer content;
    private long expireAt;
    private int timeout;
    public String backgroundStyle = "POPUP-BACKGROUND";

    public PopupWindow(String text, String title, String style) {
        show(text, title, style);
        applyDefaultStyle();
    }

    public PopupWindow(String text) {
        this(text, null, null);
    }

    public PopupWindow(String text, int timeout) {
        showFor(text, timeout);
        applyDefaultStyle();
    }

    public final void show(String text0, String title, String style) {
        Widget text = new TextBlock(this, text0);
        showContent(text, title, style);
    }

    public final void showContent(Widget text, String title, String style) {
        // Removing the previous container first keeps at most one container attached when content
        // is swapped through this method.
        if (content != null) {
            removeChild(content);
        }
        content = new PopupContainer(this, text, title, style);
        addChild(content);
        invalidate();
    }

    public void showFor(String text0, int timeout) {
        Widget text = new TextBlock(this, text0);
        showTimed(text, timeout);
    }

    public void showTimed(Widget text, int timeout) {
        content = new PopupContainer(this, text, null, null);
        addChild(content);
        // Only the duration is stored here; the expiry time is computed when event 9 arrives, so
        // the countdown starts from that event, not from this call.
        this.timeout = timeout;
        invalidate();
    }

    public void refreshAll() {
        super.refreshAll();
        // A value of 0 or less means no pending expiry; resetting to 0 makes this branch run only
        // once per timed showing.
        if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
            expireAt = 0;
            setFocusable(false);
        }
    }

    public void showAt(Widget owner, int x, int y) {
        super.showAt(owner, x, y);
        // Focus goes to the first that applies: the visible body, then the left button if one
        // exists, else the container.
        if (PopupContainer.getBody(content).isVisible()) {
            PopupContainer.getBody(content).requestFocus();
        } else if (PopupContainer.getLeftButton(content) != null) {
            PopupContainer.getLeftButton(content).requestFocus();
        } else {
            content.requestFocus();
        }
    }

    protected boolean canTakeFocus() {
        return true;
    }

    public void onEvent(int eventID, Object params) {
        super.onEvent(eventID, params);
        if (eventID == 11) {
            if (PopupContainer.getLeftButton(content) != null) {
                PopupContainer.getLeftButton(content).requestFocus();
            }

        } else if (eventID == 8) {
            if (getWidth() > 0 && getHeight2() > 0) {
                // centre the content inside the popup
                Size xs = content.getOrigin();
                // Subtraction binds tighter than >>, so x is half the spare width; a 200-wide
                // popup with a 120-wide content gives x = 40.
                content.setBoundsRect(getWidth() - xs.getWidth() >> 1, getHeight2() - xs.getHeight() >> 1, xs.getWidth(), xs.getHeight());
            }
        } else if (eventID == 9) {
            if (timeout > 0) {
                if (timeout > 0) {
                    expireAt = System.currentTimeMillis() + timeout;
                } else {
                    expireAt = -1;
                }
            }
        }
    }
    public void setStyle(ObjectRegistry r) {

        super.setStyle(r);
        // The style named by backgroundStyle is looked up in the registry after the parent's
        // styling and applied as the layout.
        setLayout(r.getStyle(backgroundStyle));

    }

}
