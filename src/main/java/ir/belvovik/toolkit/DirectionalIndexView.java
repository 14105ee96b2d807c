/*
 * An indexed list view whose mirroring is fixed at construction: direction 1 forces mirrored, 0
 * forces not mirrored, and any other value keeps the inherited answer.
 */
package ir.belvovik.toolkit;

import unnamed.IndexedListView;
import unnamed.ResourceLocator;

class DirectionalIndexView extends IndexedListView {

    private final int direction;

    DirectionalIndexView(ResourceLocator locator, String resourceName, int direction) {
        super(locator, resourceName);
        this.direction = direction;
    }

    public boolean isMirrored() {
        return direction == 1 ? true : direction == 0 ? false : super.isMirrored();
    }
}
