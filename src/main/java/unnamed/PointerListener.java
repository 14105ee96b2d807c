/*
 * Input listener receiving pointer events with their source, event code and an extra value.
 */
package unnamed;

public interface PointerListener extends InputListener {
    public void onPointer(Object evtSrc, int ptrEvt, int extra);
}
