/*
 * Draws the icon a ToggleButton holds for its current state at this widget's top-left corner, and
 * passes every resize straight on to that button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class ButtonIconView extends Widget {
    private final ToggleButton control;

    ButtonIconView(ToggleButton control) {
        this.control = control;
    }

    protected void paintContent(Graphics graphics) {
        ElementHolder element = ToggleButton.stateIconsOf(this.control)[ToggleButton.stateIndexOf(this.control)];
        // A state without an icon leaves the area blank.
        if (element != null) {
            element.element.drawIconAnchored(graphics, element.index, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    @Override // unnamed.Widget
    public void onResize(int x, int y, int w, int h) {
        this.control.onResize(x, y, w, h);
    }
}
