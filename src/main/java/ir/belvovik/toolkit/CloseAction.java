package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class CloseAction implements SelectListener {

    private final ComposeScreen owner;

    CloseAction(ComposeScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        owner.showExtraPanel();
    }
}
