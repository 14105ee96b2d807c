package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

/**
 * Opens the language menu of a NavigableScreen when its keyboard button is clicked.
 */
class MenuOpenListener implements SelectListener {

    private final NavigableScreen owner;

    MenuOpenListener(NavigableScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        owner.showMenu();
        // After the menu is shown, the flag of the layout in use gets checked, so the selector
        // opens on it.
        Midlet.instance.setLayout((String) Midlet.instance.doCommand("layout"), owner);
    }
}
