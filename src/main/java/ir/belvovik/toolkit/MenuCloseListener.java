package ir.belvovik.toolkit;

import unnamed.Listener;

/**
 * Closes the language menu of a NavigableScreen when the menu reports "close".
 */
class MenuCloseListener implements Listener {

    private final NavigableScreen owner;

    MenuCloseListener(NavigableScreen aThis) {
        this.owner = aThis;
    }

    /**
     * Every property change other than "close" leaves the menu open.
     */
    public void onStateChanged(Object source, String propertyName) {
        if ("close".equals(propertyName)) {
            owner.hideMenu();
        }
    }
}
