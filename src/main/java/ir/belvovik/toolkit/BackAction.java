package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class BackAction implements SelectListener {

    private final ComposeScreen owner;

    BackAction(ComposeScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        Midlet.instance.processAction("c:back");
    }
}
