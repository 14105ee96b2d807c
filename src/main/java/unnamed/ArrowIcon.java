/*
 * Paints a double-headed vertical arrow; its active state is simply whether it is focusable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class ArrowIcon extends Widget {

    private final IndexedListView list;

    ArrowIcon(IndexedListView list) {
        this.list = list;
    }

    protected void paintContent(Graphics g) {
        int height = getHeight2();
        int width = getWidth();
        // Height 20 and width 30 give midY 10; both triangles span x 5 to 25 on y 10, with apexes
        // at (15, 0) and (15, 20).
        int midY = height >> 1;
        g.drawLine(0, midY, width, midY);
        g.fillTriangle(((width >> 1) - midY), midY, ((width >> 1) + midY), midY, (width >> 1), 0);
        g.fillTriangle(((width >> 1) - midY), midY, ((width >> 1) + midY), midY, (width >> 1), midY << 1);
    }

    void setActive(boolean active) {
        setFocusable(active);
    }

    boolean isActive() {
        return isFocusable2();
    }
}
