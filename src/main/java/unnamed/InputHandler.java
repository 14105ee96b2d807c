/*
 * Receives key and pointer events; each method returns a boolean result.
 */
package unnamed;

public interface InputHandler
{
    boolean onKey(int key, int action, boolean repeat);

    boolean onPointer(int action, int x, int y, long duration, Placement placement);
}
