/*
 * Input listener that receives each selection as an Event object.
 */
package unnamed;

public interface SelectListener extends InputListener {

    public void onEvent(Event pEvent);
}
