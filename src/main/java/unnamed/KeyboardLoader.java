/*
 * Builds one TextInputPanel per key. Each panel comes from a qwerty keypad resource named after
 * its key, or from the default resource if that load fails. The row count and four space-separated
 * key layouts are read from the loaded data.
 */
package unnamed;

public class KeyboardLoader
{
    public static TextInputPanel[] loadKeyboards(MainCanvas canvas, String[] keys)
    {
        TextInputPanel[] keyboards = new TextInputPanel[keys.length];

        // Create all keyboards
        for (int i = 0; i < keys.length; i++)
        {
            // Get keyboard details
            LookupTable data = new LookupTable();
            // If the keyed resource throws, the default one is tried. If that throws too, the
            // panel is still built from whatever the table holds.
            try
            {
                // Load the keypad settings of this keyboard
                data.loadResource("/keyboard/qwerty-" + keys[i]);
            }
            catch (Exception e)
            {
                // Use default keypad settings
                try
                {
                    data.loadResource("/keyboard/qwerty-default");
                }
                catch (Exception x)
                {
                    // Prints the first failure, not the fallback's error.
                    e.printStackTrace();
                }
            }
            // Create the keyboard
            keyboards[i] = new TextInputPanel(
                    canvas,
                    keys[i],
                    Integer.parseInt(data.getProperty("row")),
                    StringUtil.splitByChar(data.getProperty("normal"),
                        ' '),
                    StringUtil.splitByChar(data.getProperty("shift"),
                        ' '),
                    StringUtil.splitByChar(data.getProperty("number"),
                        ' '),
                    StringUtil.splitByChar(data.getProperty("other"),
                        ' '));
        }

        // The array has one panel per key; an empty keys array gives an empty result.
        return keyboards;
    }
}
