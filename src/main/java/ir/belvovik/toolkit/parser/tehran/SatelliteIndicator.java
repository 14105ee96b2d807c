/*
 * Shows an animation that alternates two satellite icons at an interval of 2000. It is added as a
 * child in the constructor. On event 8 it is placed at (10, 50) in its natural size.
 */
package ir.belvovik.toolkit.parser.tehran;

import unnamed.Cursor;
import unnamed.ElementHolder;
import unnamed.IconAnimator;
import unnamed.ItemBase;
import unnamed.Size;

class SatelliteIndicator extends ItemBase {
    private final TehranParser parser;
    private IconAnimator animation;

    public SatelliteIndicator(TehranParser parser) {
        this.parser = parser;
        setIndex(2);
        animation = new IconAnimator();
        animation.setIcons(new ElementHolder[]{getStyle().getIcon("TOOLKIT_MAP_SATELITE1"), getStyle().getIcon("TOOLKIT_MAP_SATELITE2")}, 2000);
        addChild(animation);
    }

    public void onEvent(int eventType, Object data) {
        if (eventType == 8) {
            Size size = animation.getOrigin();
            animation.placeIn(new Cursor(10, 50), size);
        }
    }
}
