/*
 * Marker interface with no methods, extended by listener types such as PointerListener.
 */
package unnamed;

public interface InputListener {
}
