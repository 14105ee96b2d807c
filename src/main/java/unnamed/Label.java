/*
 * Draws one line of text, optionally beside an icon, and marquee-scrolls it when the text is wider
 * than the content area. Text width and scroll offset are cached: setText and event 8 recompute
 * them, paintContent reads them, and each refreshAll call moves the offset. FIRE or onResize event
 * 6 dispatches the default event, but only while visible and focused.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Label extends Widget {

    private int align;
    private Icon icon;
    private int iconPosition;
    private boolean scrolling;
    private String text;
    private int textWidth;
    /**
     * Pixel shift for text wider than the content area; it starts at the content width, so
     * scrolling text enters from the right edge.
     */
    private int scrollOffset;

    public Label() {
        this("", Graphics.LEFT);
    }

    public Label(String text) {
        this(text, Graphics.LEFT);
    }

    /**
     * Labels start hidden with scrolling on; textWidth stays 0 until setText, event 8 or
     * refreshAll measures the text.
     */
    public Label(String text, int align) {
        super();
        this.scrolling = true;
        this.setVisible(false);
        this.text = text;
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }
        this.text = text;
        textWidth = getTheme().stringWidth(text);
        scrollOffset = getContentBounds().getWidth();
        this.repaint();
        notifyEvent("Text");
    }

    private boolean hasIcon() {
        return icon != null && iconPosition > -1;
    }

    public void onEvent(int n, Object data) {
        switch (n) {
            case 8:
                if (text != null) {
                    textWidth = (getTheme().stringWidth(text));
                } else {
                    textWidth = 0;
                }
                scrollOffset = getContentBounds().getWidth();
                break;
        }
    }

    /**
     * Preferred size is the text width plus left and right layout-area insets, by font height plus
     * top and bottom insets; null text counts as zero width.
     */
    public Size getOrigin() {
        Insets ins = getLayoutArea();

        int prefWidth = (getText() == null ? 0 : getTheme().stringWidth(this.text));
        return new Size(prefWidth + ins.right + ins.left,
                getTheme().getFontHeight() + ins.top + ins.bottom);
    }

    /**
     * Returns the preferred height, font height plus the layout's top and bottom insets, whatever
     * anchor is asked for.
     */
    public int getAnchorX(int anchor) {
        return getTheme().getFontHeight() + getLayout().getInsets().top + getLayout().getInsets().bottom;
    }

    protected void paintContent(Graphics g) {
        Rectangle rect = getContentBounds();
        g.setColor(getForeground());
        int iconPreferredWidth = 0;
        if (hasIcon()) {
            int x = rect.getX();
            if (isMirrored()) {
                x += rect.getWidth() - icon.getWidth();
            }
            icon.drawIcon(g, iconPosition, x, rect.getY());
            iconPreferredWidth = icon.getWidth();
        }
        if (getText() != null) {
            int preferredX = rect.getX();
            // With content x 0 and no icon: width 100, text 150 and offset 100 give draw x 100,
            // just off the right edge; with align 2, width 100 and text 40, preferredX becomes -30
            // and the text is drawn at x 30, centred.
            if (scrolling && this.textWidth > rect.getWidth()) {
                preferredX -= this.scrollOffset;
            } else if (this.align == 2) {
                preferredX -= ((rect.getWidth() - this.textWidth) >> 1);
            } else if (this.align == Graphics.RIGHT) {
                preferredX -= (rect.getWidth() - this.textWidth);
            }
            g.setColor(getForeground());
            if (isMirrored()) {
                getTheme().drawText(g, this.text, null,
                        textWidth, rect.getWidth() - (iconPreferredWidth - preferredX), rect.getY(), false,
                        Graphics.TOP | Graphics.LEFT, isMirrored());
            } else {
                getTheme().drawText(g, this.text, null,
                        textWidth, iconPreferredWidth - preferredX, rect.getY(), false,
                        Graphics.TOP | Graphics.LEFT, isMirrored());
            }
        }
    }

    public void onResize(int n, int x, int y, int cls) {
        if (!isVisible() || !isEffectivelyFocused()) {
            return;
        }
        switch (n) {
            case 6:
                dispatchDefaultEvent();
        }
    }

    public void onKey(int n, int onButton, int keyCode, boolean pointed) {
        if (!isVisible() || !isEffectivelyFocused()) {
            return;
        }
        switch (n) {
            case 2:
                switch (keyCode) {
                    case Canvas.FIRE:
                        dispatchDefaultEvent();
                        break;
                }
                break;
        }
    }

    /**
     * Each call slides wide text 5 pixels left and resets once the offset drops below minus the
     * text width: with width 100 and text 150 the offset runs 100, 95, ... -150, -155, then back
     * to 100.
     */
    public synchronized void refreshAll() {
        super.refreshAll();
        if (scrolling) {
            Rectangle rect = getContentBounds();
            if (textWidth == 0 && text != null) {
                textWidth = getTheme().stringWidth(text);
            }
            if (textWidth > rect.getWidth()) {
                scrollOffset -= 5;
                if (scrollOffset < -textWidth) {
                    scrollOffset = rect.getWidth();
                }
                this.repaint();
            }
        }
    }
}
