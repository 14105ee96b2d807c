/*
 * Opens the owning compose screen's extra panel each time the widget it listens to is selected.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class ShowExtraPanelAction implements SelectListener {

    private final ComposeScreen owner;

    ShowExtraPanelAction(ComposeScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        owner.showExtraPanel();
    }
}
