/*
 * Draws one Picture centred in the widget, or steps through an array of pictures on a
 * PeriodicRunner. setIcon shows a single picture: it drops the array and stops any timer. setIcons
 * stores the array and runs a timer only for at least two entries and a positive delay, then shows
 * the first non-null entry. selectNext steps forward with wrap-around and skips null entries; its
 * static form lets other classes advance the frame. The widget's preferred size fits the largest
 * picture, and when visible it dispatches its default event on FIRE or event 6.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class IconAnimator extends Widget {
    private int scrollSpeed;
    private Picture currentIcon;
    private PeriodicRunner scrollTimer;
    private Picture[] icons;
    /**
     * -1 means nothing chosen yet, so the next selectNext starts its search at entry 0.
     */
    private int currentIndex = -1;

    public IconAnimator() {
        this(null);
    }

    /**
     * The widget starts hidden; callers must make it visible before it takes keys or event 6.
     */
    public IconAnimator(Picture icon) {
        setVisible(false);
        setIcon(icon);
    }

    public IconAnimator(Picture[] icons, int delay) {
        setVisible(false);
        setIcons(icons, delay);
    }

    public void setIcon(Picture icon) {
        this.currentIcon = icon;
        icons = null;
        currentIndex = -1;
        if (scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
        }
    }

    /**
     * Null specs leave null pictures, which selectNext skips.
     */
    public void setIcons(ElementHolder[] specs, int delay) {
        Picture[] icons = new Picture[specs.length];
        for (int i = 0; i < icons.length; i++)
            if (specs[i] != null)
                icons[i] = PainterFactory.create(specs[i].element, specs[i].index);

        setIcons(icons, delay);
    }

    public void setIcons(Picture[] icons, int delay) {
        if (icons == null)
            throw new IllegalArgumentException("null");

        this.icons = icons;
        this.scrollSpeed = delay;

        currentIcon = null;
        currentIndex = -1;

        if (icons != null && icons.length > 1 && delay > 0) {
            if (scrollTimer == null)
                scrollTimer = new PeriodicRunner(new StartupTask(this), 0, Math.max(delay, 100), true);
            scrollTimer.start();
        } else if (scrollTimer != null) {
            scrollTimer.stop();
            scrollTimer = null;
        }

        // currentIndex was reset to -1, so this picks the first non-null picture.
        selectNext();
        notifyEvent("Icons");
        repaint();
    }

    private void selectNext() {
        if (icons == null)
            return;

        // It searches forward from the entry after the current one, then wraps from 0 up to the
        // current one. With [a, null, c] at index 2, the first loop finds nothing and the second
        // picks a. If only the current entry is non-null, the picture stays as it is.
        for (int i = currentIndex + 1; i < icons.length; i++)
            if (icons[i] != null) {
                currentIcon = icons[i];
                currentIndex = i;
                repaint();
                return;
            }
        for (int i = 0; i < currentIndex; i++)
            if (icons[i] != null) {
                currentIcon = icons[i];
                currentIndex = i;
                repaint();
                return;
            }
    }

    public void paintContent(Graphics g) {
        if (currentIcon != null) {
            Rectangle rect = getContentBounds();
            // Shifting by half the unused width and height centres the picture: a 20-wide picture
            // in a 50-wide widget is drawn 15 to the right.
            currentIcon.draw(g, rect.getX() + ((getWidth() - currentIcon.getWidth()) >> 1),
                    rect.getY() + ((getHeight() - currentIcon.getHeight()) >> 1));
        }
    }

    public Size getOrigin() {
        // The size is the largest width and the largest height over all pictures, which need not
        // come from the same picture, so switching frames never changes the size.
        int minWidth = 0;
        int minHeight = 0;
        if (icons != null) {
            for (int i = 0; i < icons.length; i++)
                if (icons[i] != null) {
                    Size size = icons[i].getSize();
                    minWidth = Math.max(minWidth, size.getWidth());
                    minHeight = Math.max(minHeight, size.getHeight());
                }
        } else if (currentIcon != null) {
            Size size = currentIcon.getSize();
            minWidth = Math.max(minWidth, size.getWidth());
            minHeight = Math.max(minHeight, size.getHeight());
        }
        // The layout area's insets are added on each side.
        minWidth += getLayoutArea().left + getLayoutArea().right;
        minHeight += getLayoutArea().top + getLayoutArea().bottom;
        return new Size(minWidth, minHeight);
    }

    public int getAnchorX(int anchorY) {
        return getOrigin().getHeight();
    }

    public void onResize(int eventCode, int width, int height, int data) {
        if (isVisible() && eventCode == 6) {
            dispatchDefaultEvent();
        }
    }

    public void onKey(int eventCode, int key, int keyCode, boolean repeat) {
        if (isVisible() && eventCode == 1 && keyCode == Canvas.FIRE) {
            dispatchDefaultEvent();
        }
    }

    static void selectNext(IconAnimator owner) {
        owner.selectNext();
    }
}
