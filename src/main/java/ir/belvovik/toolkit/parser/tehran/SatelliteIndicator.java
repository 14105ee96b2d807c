package ir.belvovik.toolkit.parser.tehran;

import unnamed.Cursor;
import unnamed.ElementHolder;
import unnamed.IconAnimator;
import unnamed.ItemBase;
import unnamed.Size;

class SatelliteIndicator extends ItemBase {
    private final TehranParser parser;
    private IconAnimator mapLayer;

    public SatelliteIndicator(TehranParser parser) {
        this.parser = parser;
        setIndex(2);
        mapLayer = new IconAnimator();
        mapLayer.setIcons(new ElementHolder[]{getStyle().getIcon("TOOLKIT_MAP_SATELITE1"), getStyle().getIcon("TOOLKIT_MAP_SATELITE2")}, 2000);
        addChild(mapLayer);
    }

    public void onEvent(int main, Object sub) {
        if (main == 8) {
            Size size = mapLayer.getOrigin();
            mapLayer.placeIn(new Cursor(10, 50), size);
        }
    }
}
