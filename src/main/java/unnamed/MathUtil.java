/*
 * Power by repeated multiplication; e of zero or less gives 1, and overflow wraps.
 */
package unnamed;

public class MathUtil
{
    public static int power(int base, int e)
    {
        int value = 1;
        for (int i = 0; i < e; i++)
        {
            value *= base;
        }
        return value;
    }
}
