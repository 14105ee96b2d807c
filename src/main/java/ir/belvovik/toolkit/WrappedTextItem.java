/*
 * A text list item that rewraps its text each time its height is asked for, and keeps the original
 * text for TransferScreen to read.
 */
package ir.belvovik.toolkit;

import unnamed.SelectableTextList;

public class WrappedTextItem extends SelectableTextList {

    private String[] lines;
    private String text;
    private final TransferScreen owner;

    public WrappedTextItem(TransferScreen owner, String text) {
        super(new String[0], false);
        this.owner = owner;
        this.lines = new String[0];
        this.text = text;
    }

    public int getAnchorX(int width) {
        lines = getTheme().wrap(text, width, isMirrored(), null, true, false);
        // The last wrapped line gets a trailing newline, so wrap must return at least one line; 3
        // lines at font height 20 give a height of 60.
        lines[lines.length - 1] += "\n";
        setItems(lines);
        return lines.length * getTheme().getFontHeight();
    }

    static String getText(WrappedTextItem item) {
        return item.text;
    }
}
