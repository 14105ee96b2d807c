/*
 * A mutable int holder; every holder of one instance sees each update.
 */
package unnamed;

public class Counter
{
    public int value;
}
