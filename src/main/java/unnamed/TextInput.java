/*
 * Editable text field with a caret, an optional character filter, optional line wrapping and
 * keypad multi-tap entry through a list of StringDecoders that '#' cycles. Every change goes
 * through setTextInternal, which filters, rewraps into lines when multiline, fires a Text event if
 * the text changed and repaints; onKey turns key codes into deletions, insertions and caret moves,
 * and caret moves recompute the scroll offsets. Two PeriodicRunners, a 1500 ms ResetTask and a 500
 * ms ScrollTask, are switched on by typing and by events 11 and 12. The static accessors at the
 * end expose internal state to other classes in the package.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TextInput extends Widget {

    //this style will be used by default when input is not focused
    public String normalStyle = "INPUT";
    //default and press down styles
    public String selectedStyle = "INPUT-SELECTED";
    //Dynamic values
    private Vector items = new Vector();
    /**
     * Index into items of the decoder in use; it wraps to 0 when '#' cycles past the last one, and
     * no decoder is used while it is out of range.
     */
    private int itemIndex;
    private CharFilter filter;
    private boolean enabled = true;
    private long lastKeyTime;
    private boolean selectable = false;
    private boolean multiline;
    private String text = "";
    private String[] lines;
    /**
     * Caret as a character offset into text, kept between 0 and the text length by moveCaret;
     * after typing it sits just after the inserted character.
     */
    private int caret = 0;
    //A key down event is repeating itself and we just update on screen text
    //and quit on key up event
    private boolean repeating;
    private int scrollX;
    private int scrollY;
    private int lastKey = 0;
    /**
     * How many times the current digit key has been pressed in a row; it selects which decoded
     * character is shown.
     */
    private int repeatCount = 0;
    private PeriodicRunner longPressTimer;
    private PeriodicRunner repeatTimer;
    private int pendingPosition;
    private Drawable normalBackground = Padding.ZERO;
    private Drawable selectedBackground = Padding.ZERO;
    /**
     * When true, the next typed character replaces the whole text and delete clears it;
     * setReplaceOnType only allows it for non-empty text.
     */
    private boolean replaceOnType;
    private int highlightColor;
    private int highlightColorInactive;
    private TextInputView textView = new TextInputView(this);

    public TextInput() {
        this(null);
    }

    /**
     * Text given here is never filtered, since filter is still null when setText runs.
     */
    public TextInput(String text) {
        super();
        addChild(textView);
        longPressTimer = new PeriodicRunner(new ResetTask(this), 1500);
        repeatTimer = new PeriodicRunner(new ScrollTask(this), 500);
        if (text != null) {
            setText(text);
        }
        applyDefaultStyle();
    }

    /**
     * Highlight colors keep their previous values when the registry lacks the keys; the base style
     * is applied last.
     */
    public void setStyle(ObjectRegistry r) {
        this.normalBackground = r.getStyle(this.normalStyle);
        this.selectedBackground = r.getStyle(this.selectedStyle);
        if (r.getInteger("INPUT-HIGHLIGHT") != null) {
            this.highlightColor = r.getInteger("INPUT-HIGHLIGHT").intValue();
        }
        if (r.getInteger("INPUT-HIGHLIGHT-INACTIVE") != null) {
            this.highlightColorInactive = r.getInteger("INPUT-HIGHLIGHT-INACTIVE").intValue();
        }
        super.setStyle(r);
    }

    /**
     * Returns the preferred height: layout and background vertical insets plus one font line, or
     * seven in multiline mode. With font 12, insets 2+2 and background 3+3 that is 22, or 94.
     */
    public int getAnchorX(int anchor) {
        return this.getLayout().getInsets().top + this.getLayout().getInsets().bottom
                + (this.normalBackground.getInsets().top
                + this.normalBackground.getInsets().bottom)
                + (multiline ? getTheme().getFontHeight() * 7 : getTheme().getFontHeight());
    }

    /**
     * Width is three times the single-line height, e.g. height 22 gives a 66 by 22 preferred size.
     */
    public Size getOrigin() {
        Insets insets = getLayout().getInsets();
        Insets insets2 = this.normalBackground.getInsets();
        int preferredHeight = getTheme().getFontHeight()
                + (insets.top + insets.bottom) + (insets2.top + insets2.bottom);
        int preferredWidth = preferredHeight * 3;
        return new Size(preferredWidth, preferredHeight);
    }

    public void addItem(StringDecoder csg) {
        this.items.addElement(csg);
    }

    public void addItems(StringDecoder[] csgs) {
        for (int i = 0; i < csgs.length; i++) {
            items.addElement(csgs[i]);
        }
    }

    public void setFilter(CharFilter filter) {
        this.filter = filter;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
        invalidate();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Event 8 places the text view inside the background insets, offset by the content origin, and
     * rewraps the text without filtering or a Text event; 11 and 12 start and stop repeating and
     * both timers.
     */
    public void onEvent(int n, Object data) {
        if (n == 8) {
            Rectangle rect = getContentBounds();
            int absoluteX = rect.getX();
            int absoluteY = rect.getY();
            rect = normalBackground.inset(rect);
            this.textView.setBoundsRect(rect.getX() + absoluteX, rect.getY() + absoluteY, rect.getWidth(), rect.getHeight());
            setTextInternal(this.text, false, false);
        } else if (n == 11) {
            this.repeating = true;
            this.longPressTimer.setActive(true);
            this.repeatTimer.setActive(true);
        } else if (n == 12) {
            this.longPressTimer.setActive(false);
            this.repeatTimer.setActive(false);
            this.repeating = false;
        }
    }

    public void setText(String text) {
        setTextAndMoveCaret(text, true);
    }

    /**
     * The second argument reaches setTextInternal as its notifyChange flag, so setText fires a
     * Text event on change; the caret moves to the end of the stored text in every case.
     */
    public void setTextAndMoveCaret(String text, boolean keepCurrentPosition) {
        setTextInternal(text, true, keepCurrentPosition);
        //set the focus caret to the end of the new text
        caret = this.text.length();
    }

    /**
     * Throws on null. With applyFilter, blocked characters are dropped, e.g. a filter blocking
     * digits turns a1b2 into ab. A Text event fires only when notifyChange is set and the text
     * differs from the old one. Wrapping uses the content width inside the normal background's
     * insets.
     */
    public void setTextInternal(String text, boolean applyFilter, boolean notifyChange) {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }
        if (filter != null && applyFilter) {
            StringBuffer buf = new StringBuffer();
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (!filter.isBlocked(chars[i])) {
                    buf.append(chars[i]);
                }
            }
            text = buf.toString();
        }
        boolean notify = text != null && notifyChange && !text.equals(this.text);
        this.text = text;
        if (multiline) {
            Rectangle rect = getContentBounds();
            rect = normalBackground.inset(rect);
            this.lines = getTheme().wrap(text, rect.getWidth(), isMirrored(), null, false, false);
        } else {
            this.lines = null;
        }
        if (notify) {
            notifyEvent("Text");
        }
        repaint();
    }

    public String getText() {
        return text;
    }

    private void refresh() {
        repaint();
    }

    private Cursor computeCaretPosition() {
        if (this.lines != null) {
            Cursor position = new Cursor();
            int indexInLines = this.caret;
            int i = 0;
            while (i < this.lines.length) {
                String line = this.lines[i];
                int lLen = line.length();
                if (indexInLines > lLen) {
                    indexInLines -= this.lines[i].length();
                    i++;
                    continue;
                } else {
                    if (indexInLines == lLen && indexInLines > 0 && line.charAt(indexInLines - 1) == '\n') {
                        position.setColumn(0);
                        position.setLine(i + 1);
                    } else {
                        position.setColumn(indexInLines);
                        position.setLine(i);
                    }
                    break;
                }
            }
            return position;
        } else {
            return new Cursor(0, 0);
        }
    }

    /**
     * Steps the caret one place, clamped to the text: at the end of a 3-character text a forward
     * step stays at 3. The repeat count resets and repeating follows the focus state.
     */
    private void moveCaret(boolean pMove) {
        this.repeating = isEffectivelyFocused();
        this.repeatCount = 0;
        this.repeatTimer.setActive(true);
        this.caret += (pMove ? 1 : -1);
        this.caret = Math.max(this.caret, 0);
        this.caret = Math.min(this.caret, this.text.length());
        updateScroll();
    }

    private void updateScroll() {
        Rectangle rect = getContentBounds();
        rect = normalBackground.inset(rect);
        //scroll support
        int lineHeight = getTheme().getFontHeight();
        if (multiline) {
            Cursor cPosition = computeCaretPosition();
            int dbgLine = cPosition.getLine();
            int relLinePos = (dbgLine * lineHeight) - this.scrollY;
            if (relLinePos < 0) {
                this.scrollY += relLinePos;
            } else if (relLinePos + lineHeight > rect.getHeight()) {
                this.scrollY += (relLinePos + lineHeight - rect.getHeight());
            }
        } else {
            this.lines = null;
            //fit into view and assume one line
            int caretX = getTheme().measureChar(text, caret, isMirrored());
            if (this.scrollX > caretX) {
                this.scrollX = caretX;
            } else if (caretX - scrollX > getVisibleWidth()) {
                scrollX = caretX - getVisibleWidth();
            }
        }
    }

    private int getVisibleWidth() {
        return getContentBounds().getWidth();
    }

    /**
     * Backspace behaviour: removes the character before pos, so abc with pos 2 becomes ac and the
     * caret steps back; pos 0 or past the end does nothing.
     */
    private void deleteCharAt(int pos) {
        if (pos > 0 && pos <= text.length()) {
            StringBuffer buff = new StringBuffer();
            buff.append(this.text.substring(0, pos - 1));
            buff.append(this.text.substring(pos));
            //don't filter on delete
            setTextInternal(buff.toString(), false, true);
            moveCaret(false);
        }
    }

    private void clearText() {
        this.setTextInternal("", false, true);
        this.caret = 0;
        this.replaceOnType = false;
    }

    /**
     * Used for multi-tap cycling; the caret does not move, and pos 0 or past the end leaves the
     * text unchanged, e.g. ab at 2 with c becomes ac.
     */
    private void insertCharAt(char strChar, int pInsertPosition) {
        this.lastKeyTime = System.currentTimeMillis();
        if (pInsertPosition > 0 && pInsertPosition <= text.length()) {
            longPressTimer.setActive(true);
            repeatTimer.setActive(true);
            StringBuffer buff = new StringBuffer();
            buff.append(this.text.substring(0, pInsertPosition - 1));
            buff.append(strChar);
            buff.append(this.text.substring(pInsertPosition));
            //replaces the character before the position, unfiltered
            setTextInternal(buff.toString(), false, true);
        }
    }

    /**
     * Blocked characters are dropped before anything changes. In replace mode the text becomes the
     * single character with caret 1, which the following forward step keeps at 1; otherwise ac
     * with caret 1 and b becomes abc with caret 2.
     */
    private void insertChar(char c) {
        this.lastKeyTime = System.currentTimeMillis();
        if (filter != null) {
            if (filter.isBlocked(c)) {
                //drop key
                return;
            }
        }
        longPressTimer.setActive(true);
        repeatTimer.setActive(true);
        StringBuffer buff = new StringBuffer();
        if (this.replaceOnType) {
            caret = 1;
            buff.append(c);
            this.replaceOnType = false;
        } else {
            caret = Math.min(caret, text.length());
            buff.append(this.text.substring(0, caret));
            buff.append(c);
            buff.append(this.text.substring(caret));
        }
        //the character was already checked against the filter
        setTextInternal(buff.toString(), false, true);
        moveCaret(true);
    }

    /**
     * Callers must pass a line index inside lines. The column is clamped to the target line
     * without its trailing newline, then earlier line lengths are added: with lines hello\n and
     * hi, moving down from column 4 gives min(4, 2) plus 6, caret 8.
     */
    private void moveCaretToLine(int line, int current) {
        //set up state
        repeating = isEffectivelyFocused();
        repeatCount = 0;
        repeatTimer.setActive(true);
        //recompute caret absolute position, the column kept within the target line
        int lineEnd = lines[line].length();
        if (lineEnd > 0 && lines[line].charAt(lineEnd - 1) == '\n') {
            lineEnd--;
        }
        this.caret = Math.min(current, lineEnd);
        for (int i = 0; i < line; i++) {
            caret += lines[i].length();
        }
        updateScroll();
        refresh();
    }

    /**
     * Handles key presses
     *
     * @param mode
     */
    public void onKey(int mode, int c, int action, boolean pointed) {
        // Only modes 1 and 3 are handled, and only while enabled.
        switch (mode) {
            case 1:
            case 3: {
                if (!enabled) {
                    return;
                }
                StringDecoder ab = null;
                // Pointer input bypasses the decoder; digits then reach the c > 0 branch and are
                // inserted unchanged.
                if (!pointed) {
                    //resolve decoder if index is within bounds
                    if (itemIndex < items.size()) {
                        ab = (StringDecoder) items.elementAt(itemIndex);
                        //keys the decoder leaves unchanged
                        if (ab.decodeChar(c) == c) {
                            //map '*' to delete and '#' to decoder switch
                            if (c == '*') {
                                c = -8;
                            } else if (c == '#') {
                                c = -1888;
                            }
                        }
                    }
                }
                // Matches 8 and -8 alike, as well as -16; in replace mode this clears everything,
                // otherwise it deletes the character before the caret.
                if (-Math.abs(c) == -8 || (c == -16)) {
                    if (replaceOnType) {
                        clearText();
                    } else {
                        //delete last char on caret pos
                        deleteCharAt(caret);
                    }
                } else if (c == -1888) {
                    //cycle to the next decoder
                    if (items.size() > 0) {
                        itemIndex++;
                        if (itemIndex >= items.size()) {
                            itemIndex = 0;
                        }
                    }
                } else if (Canvas.KEY_NUM0 <= c && c <= Canvas.KEY_NUM9 && !pointed) {
                    if (ab != null) {
                        char[] ch = ab.decodeFiltered(c, filter).toCharArray();
                        if (ch.length > 0) {
                            if (ch.length == 1) {
                                //terminate multi taps
                                insertChar(ch[0]);
                                repeatCount = 0;
                            } else {
                                if (repeatCount == 0) {
                                    insertChar(ch[0]);
                                    lastKey = c;
                                } else if (lastKey != c) {
                                    //terminate multi taps
                                    insertChar(ch[0]);
                                    //switch
                                    lastKey = c;
                                    repeatCount = 0;
                                } else {
                                    if (repeatCount >= ch.length) {
                                        //reset back to the first character
                                        repeatCount = 0;
                                    }
                                    insertCharAt(ch[repeatCount], caret);
                                }
                                repeatCount++;
                            }
                        }
                    } else {
                        insertChar((char) c);
                    }
                } else if (c < 0 && (action == Canvas.FIRE || c == -20)) {
                    if (multiline) {
                        insertChar('\n');
                    }
                } else if (c < 0) {
                    // In a mirrored layout LEFT steps forward and RIGHT steps back; UP and DOWN
                    // only work while wrapped lines exist.
                    if (action == Canvas.LEFT) {
                        this.replaceOnType = false;
                        moveCaret(isMirrored());
                        repaint();
                    } else if (action == Canvas.RIGHT) {
                        this.replaceOnType = false;
                        moveCaret(!isMirrored());
                        repaint();
                    } else if (multiline && lines != null) {
                        if (action == Canvas.UP) {
                            Cursor cPosition = computeCaretPosition();
                            //jump over to previous line if possible
                            if (cPosition.getLine() > 0) {
                                moveCaretToLine(cPosition.getLine() - 1, cPosition.getColumn());
                            }
                        } else if (action == Canvas.DOWN) {
                            Cursor cPosition = computeCaretPosition();
                            //jump over to next line if possible
                            if (cPosition.getLine() < lines.length - 1) {
                                moveCaretToLine(cPosition.getLine() + 1, cPosition.getColumn());
                            }
                        }
                    }
                } else if (c > 0) {
                    //allow character entry
                    if (ab != null) {
                        insertChar(ab.decodeChar(c));
                    } else {
                        insertChar((char) c);
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns false when disabled. For negative codes, UP, DOWN, LEFT and RIGHT return true only
     * if the caret can still move that way, with LEFT and RIGHT swapped when mirrored, or for LEFT
     * and RIGHT when replace mode is on; every other key returns true.
     */
    public boolean hoverFocused(int c, int action) {
        if (isEnabled()) {
            if (c < 0) {
                if (this.replaceOnType
                        && (action == Canvas.LEFT || action == Canvas.RIGHT)) {
                    return true;
                }
                if (action == Canvas.UP) {
                    return multiline && computeCaretPosition().getLine() > 0;
                } else if (action == Canvas.DOWN) {
                    //last line ?
                    return multiline && lines != null
                            && computeCaretPosition().getLine() < lines.length - 1;
                } else if (action == Canvas.LEFT) {
                    return isMirrored() ? (text.length() != caret)
                            : (caret != 0);
                } else if (action == Canvas.RIGHT) {
                    return isMirrored() ? (caret != 0)
                            : (text.length() != caret);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Replace mode can only be switched on while there is text; asking for it on empty text leaves
     * it off. Nothing repaints unless the requested value differs.
     */
    public void setReplaceOnType(boolean replaceOnType) {
        if (this.replaceOnType != replaceOnType) {
            if (text != null && text.length() > 0) {
                this.replaceOnType = replaceOnType;
            } else {
                this.replaceOnType = false;
            }
            this.refresh();
        }
    }

    public void setSelectable(boolean pSelectable) {
        this.selectable = pSelectable;
    }

    /**
     * Only the background is painted here, the selected one while focused.
     */
    protected void paintContent(Graphics g) {
        Drawable back = isEffectivelyFocused() ? this.selectedBackground : this.normalBackground;
        Rectangle cBounds = getContentBounds();
        back.draw(g, cBounds.getX(), cBounds.getY(),
                cBounds.getWidth(), cBounds.getHeight());
    }

    public void relayout() {
        invalidate();
    }

    boolean isRepeating() {
        return repeating;
    }

    void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    void triggerRefresh() {
        refresh();
    }

    void setLastKey(int lastKey) {
        this.lastKey = lastKey;
    }

    void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    PeriodicRunner getLongPressTimer() {
        return longPressTimer;
    }

    /**
     * These static accessors hand private fields and helpers to other classes in the package
     * without checks; getLines may return null, and invokeMoveCaretToLine has the same line-index
     * precondition as moveCaretToLine.
     */
    static int getPendingPosition(TextInput o) {
        return o.pendingPosition;
    }

    static void setPendingPosition(TextInput o, int pendingPosition) {
        o.pendingPosition = pendingPosition;
    }

    static int getScrollX(TextInput o) {
        return o.scrollX;
    }

    static int getScrollY(TextInput o) {
        return o.scrollY;
    }

    static void setScrollY(TextInput o, int scrollY) {
        o.scrollY = scrollY;
    }

    static void addScrollY(TextInput o, int delta) {
        o.scrollY += delta;
    }

    static String[] getLines(TextInput o) {
        return o.lines;
    }

    static void invokeMoveCaretToLine(TextInput o, int line, int current) {
        o.moveCaretToLine(line, current);
    }

    static boolean isMultiline(TextInput o) {
        return o.multiline;
    }

    static boolean isRepeating(TextInput o) {
        return o.repeating;
    }

    static boolean getEnabled(TextInput o) {
        return o.enabled;
    }

    static Cursor getCaretPosition(TextInput o) {
        return o.computeCaretPosition();
    }

    static String getTextOf(TextInput o) {
        return o.text;
    }

    static boolean isSelectable(TextInput o) {
        return o.selectable;
    }

    static long getLastKeyTime(TextInput o) {
        return o.lastKeyTime;
    }

    static boolean isReplaceOnType(TextInput o) {
        return o.replaceOnType;
    }

    static int getHighlightColor(TextInput o) {
        return o.highlightColor;
    }

    static int getHighlightColorInactive(TextInput o) {
        return o.highlightColorInactive;
    }

    static int getCaret(TextInput o) {
        return o.caret;
    }
}
