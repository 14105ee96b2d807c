package ir.belvovik.toolkit;

import unnamed.IndexedListView;
import unnamed.ResourceLocator;

class FlaggedItem extends IndexedListView {

    private final int forcedState;

    FlaggedItem(ResourceLocator locator, String resourceName, int mirrored) {
        super(locator, resourceName);
        forcedState = mirrored;
    }

    public boolean isMirrored() {
        return forcedState == 1 ? true : forcedState == 0 ? false : super.isMirrored();
    }
}
