/*
 * An on-screen keyboard panel. It has one KeyRepeater per character key from lowerRows, followed
 * by a fixed last row with case toggle, digit toggle, space, Enr, arrows and Del. onPointer and
 * onKeyState forward a KeyRepeater's state and action as a simulated key to
 * getModel().dispatchKey. Keys without codes are handled in onEvent, which swaps character labels
 * and codes among the four row sets according to the uppercase and shifted flags. Command 8 lays
 * out rowCount character rows plus the fixed row.
 */
package unnamed;

public class TextInputPanel extends BasePanel implements PointerListener,
    SelectListener {
  private String title;

  private KeyRepeater[] keys;

  private int rowCount;

  private int lastRowKeys;

  private boolean shifted = false;

  private boolean uppercase = false;

  private String[] lowerRows;

  private String[] upperRows;

  private final String[] altLowerRows;

  private final String[] altUpperRows;

  public TextInputPanel(MainCanvas mainCanvas, String title, int rowCount,
      String[] lowerRows, String[] upperRows, String[] altLowerRows,
      String[] altUpperRows) {

    super(mainCanvas);

    this.title = title;
    this.rowCount = rowCount;
    this.lowerRows = lowerRows;
    this.upperRows = upperRows;
    this.altLowerRows = altLowerRows;
    this.altUpperRows = altUpperRows;

    String[] lastRowLabels = new String[] {"A", "12", " ", "Enr", "←", "→",
      "Del"
    };
    // A zero code gives a key with no codes, which onEvent handles by its label; 32 is a space and
    // 10 a line feed.
    int[] lastRowCodes = new int[] {0, 0, 32, 10, 0, 0, -8};
    lastRowKeys = lastRowLabels.length;

    keys = new KeyRepeater[lowerRows.length + lastRowLabels.length];
    int keyIndex = 0;

    for (int i = 0; i < lowerRows.length; i++) {
      String keyText = lowerRows[i];

      KeyRepeater key = new KeyRepeater(keyText, toCodePoints(keyText), false);
      key.setListener(this);

      keys[keyIndex] = key;
      addChild(key);

      keyIndex++;
    }

    for (int i = 0; i < lastRowLabels.length; i++) {
      // The third argument is true for code-less keys and for Del (-8), and false for the
      // character keys, space and Enr.
      KeyRepeater key = new KeyRepeater(lastRowLabels[i],
          lastRowCodes[i] == 0 ? null : new int[] {lastRowCodes[i]},
          lastRowCodes[i] == 0 || lastRowCodes[i] == -8);
      key.setListener(this);
      keys[keyIndex] = key;
      addChild(key);
      keyIndex++;
    }
  }

  /**
   * Widens each char to an int, so a label "ab" yields {97, 98}; a surrogate pair stays as two
   * separate units.
   */
  private int[] toCodePoints(final String s) {
    char[] a = s.toCharArray();
    int[] r = new int[a.length];

    for (int i = 0; i < a.length; i++) {
      r[i] = a[i];
    }

    return r;
  }

  public void onPointer(Object repeater, int keyState, int keyAction) {
    onKeyState(repeater, keyState, keyAction);
  }

  public void onKeyState(Object repeater, int keyState, int keyAction) {
    // Sources that are not a KeyRepeater are ignored. keyAction is passed in the key-code position
    // with the simulation flag set.
    if (repeater instanceof KeyRepeater)
      getModel().dispatchKey(keyState, keyAction, true);
  }

  public boolean isScrollable() {
    return false;
  }

  public int getAnchorX(int scroll) {
    Insets insets = getLayoutArea();
    // Integer division truncates before the multiply: an inner height of 95 gives 95 / 10 * 5 =
    // 45.
    return (scroll - insets.top - insets.bottom) / 10 * 5;
  }

  public void onEvent(int command, Object sender) {
    // Lays out the keys in rows
    if (command == 8) {
      Rectangle bounds = getBounds();
      int x = bounds.getX();
      int y = bounds.getY();
      int width = bounds.getWidth();
      int height = bounds.getHeight();

      // Assumes lowerRows splits evenly into rowCount rows; for example, 30 keys in 3 rows give 10
      // columns, and one more row holds the fixed keys.
      int cols = (lowerRows.length) / rowCount;
      int rowHeight = height / (rowCount + 1);
      int baseWidth = width / cols;
      // Extra width given to each of space, Enr and Del. With 10 columns and 7 fixed keys, each
      // gets 3 * baseWidth / 3 = baseWidth, so the last row spans 10 base widths.
      int extraWidth = (cols - lastRowKeys) * baseWidth / 3;
      int top = y;
      int k = 0;

      for (int i = 0; i < rowCount + 1; i++) {
        int left = x;
        // The final row holds only the lastRowKeys fixed keys; earlier rows each take cols keys in
        // array order.
        int len = rowCount == i ? lastRowKeys : cols;
        for (int j = 0; j < len; j++) {
          String label = keys[k].getLabel();
          int keyWidth = baseWidth;

          if (label.equals(" ") || label.equals("Enr") || label.equals("Del")) {
            keyWidth += extraWidth;
          }

          keys[k].setBoundsRect(left, top + rowHeight * i, keyWidth, rowHeight);

          left += keyWidth;
          k++;
        }
      }

    }
  }

  public void onEvent(Event event) {
    if (event.getSource() instanceof KeyRepeater) {
      KeyRepeater repeater = (KeyRepeater) event.getSource();
      int[] keyCode = repeater.getKeyCodes();

      // Only code-less keys are toggles or commands here; character keys, space, Enr and Del carry
      // codes and reach onKeyState instead.
      if (keyCode == null) {
        if ("A".equals(repeater.getLabel())) {
          // The new row set depends on both flags: with shifted true, pressing "A" loads
          // altUpperRows and relabels the key "a".
          uppercase = true;
          setKeyLabels(shifted ? altUpperRows : upperRows);
          repeater.setLabel("a");
        } else if ("a".equals(repeater.getLabel())) {
          uppercase = false;
          setKeyLabels(shifted ? altLowerRows : lowerRows);
          repeater.setLabel("A");
        } else if ("12".equals(repeater.getLabel())) {
          shifted = true;
          setKeyLabels(uppercase ? altUpperRows : altLowerRows);
          repeater.setLabel("ab");
        } else if ("ab".equals(repeater.getLabel())) {
          shifted = false;
          setKeyLabels(uppercase ? upperRows : lowerRows);
          repeater.setLabel("12");
        } else if ("Clr".equals(repeater.getLabel())) {
          // Each command key sends state 1 and then state 2 for its action.
          onKeyState(repeater, 1, -8);
          onKeyState(repeater, 2, -8);
        } else if ("↑".equals(repeater.getLabel())) {
          onKeyState(repeater, 1, -1);
          onKeyState(repeater, 2, -1);
        } else if ("↓".equals(repeater.getLabel())) {
          onKeyState(repeater, 1, -2);
          onKeyState(repeater, 2, -2);
        } else if ("←".equals(repeater.getLabel())) {
          onKeyState(repeater, 1, -4);
          onKeyState(repeater, 2, -4);
        } else if ("→".equals(repeater.getLabel())) {
          onKeyState(repeater, 1, -3);
          onKeyState(repeater, 2, -3);
        }
      }
    }
  }

  private void setKeyLabels(String[] keyLabels) {
    // Only the first keyLabels.length keys are changed, so the fixed last row keeps its labels and
    // codes.
    for (int i = 0; i < keyLabels.length; i++) {
      keys[i].setLabel(keyLabels[i]);
      keys[i].setKeyCodes(toCodePoints(keyLabels[i]));
    }
  }

}
