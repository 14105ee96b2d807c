/*
 * Sends the "c:back" action to the midlet each time the widget it listens to is selected, whatever
 * the event.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;
import unnamed.Widget;

class BackAction implements SelectListener {

    private final Widget owner;

    BackAction(Widget aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        Midlet.instance.processAction("c:back");
    }
}
