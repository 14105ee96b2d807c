package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

/**
 * Opens the language menu of a NavigableScreen when its keyboard button is clicked.
 */
class ActivateListener implements SelectListener {

    private final NavigableScreen owner;

    ActivateListener(NavigableScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        owner.showMenu();
        Midlet.instance.setLayout((String) Midlet.instance.doCommand("layout"), owner);
    }
}
