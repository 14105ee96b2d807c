package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

/**
 * Closes the language selector when its close button is clicked.
 */
class StateReloader implements SelectListener {

    private final LanguageSelectorScreen owner;

    StateReloader(LanguageSelectorScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        LanguageSelectorScreen.close(owner);
    }
}
