/*
 * Hides the owning compose screen's extra panel when a listened widget reports a state change
 * named "close"; other property names are ignored.
 */
package ir.belvovik.toolkit;

import unnamed.Listener;

class CloseListener implements Listener {

    private final ComposeScreen owner;

    CloseListener(ComposeScreen aThis) {
        this.owner = aThis;
    }

    public void onStateChanged(Object source, String propertyName) {
        if ("close".equals(propertyName)) {
            owner.hideExtraPanel();
        }
    }
}
