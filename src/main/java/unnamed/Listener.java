/*
 * Input listener that is also told when a named property of a source object changes.
 */
package unnamed;

public interface Listener extends InputListener {

    public void onStateChanged(Object source, String property);
}
