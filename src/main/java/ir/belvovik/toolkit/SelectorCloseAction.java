package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

/**
 * Closes the language selector when its close button is clicked.
 */
class SelectorCloseAction implements SelectListener {

    private final LanguageSelectorScreen owner;

    SelectorCloseAction(LanguageSelectorScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        // The event is not inspected, so any click on the button closes the owner's selector.
        LanguageSelectorScreen.close(owner);
    }
}
