package ir.belvovik.toolkit;

import unnamed.IndexedListView;
import unnamed.ResourceLocator;

class DirectionalIndexView extends IndexedListView {

    private final int forcedState;

    DirectionalIndexView(ResourceLocator locator, String resourceName, int direction) {
        super(locator, resourceName);
        forcedState = direction;
    }

    public boolean isMirrored() {
        return forcedState == 1 ? true : forcedState == 0 ? false : super.isMirrored();
    }
}
