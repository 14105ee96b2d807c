/*
 * Builds a search screen from a text input stacked above a result list. Typing is handled by a
 * TextChangeListener built with the URL template. That listener and ItemSelectListener reach this
 * screen's state through the static accessors at the bottom: they store words and entries there,
 * filter texts with matchWords and redraw with showResults. The result view starts hidden and
 * holds a single link item until the first redraw.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferScreen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import unnamed.Rectangle;
import unnamed.Size;
import unnamed.StringDecoder;
import unnamed.StringUtil;
import unnamed.TextInput;
import unnamed.Widget;

public class PersianSearchScreen extends Widget {
  /**
   * Used with upperCaseChars and normalizedChars as the three character tables that matchWords
   * passes to StringUtil.findText.
   */
  String lowerCaseChars = " 'a\u00e4bcdefghijklmno\u00f6pqrs\u00dftu\u00fcvwxyz0123456789\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0626\u0621\u064b\u064c\u064d\u064e\u064f\u0650\u0651";
  String upperCaseChars = "A\u00c4BCDEFGHIJKLMNO\u00d6PQRSTU\u00dcVWXYZ\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u0622\u0623\u0625\u0626\u064a\u0643";

  String normalizedChars = "a\u00e4bcdefghijklmno\u00f6pqrstu\u00fcvwxyz0123456789\u0627\u0627\u0627\u06cc\u06cc\u06a9";

  private String[] words = null;

  private String urlTemplate;

  private TextInput searchInput;

  /**
   * Each entry's label runs up to its first tab; showResults reads entries whenever words is
   * non-null, so entries must be non-null whenever words is set.
   */
  private Vector entries = null;

  private TransferScreen resultView;

  private String encoding;

  private String noResultText;
  private String twoItemText;
  private String twoMoreText;

  /**
   * The three display texts are read before any widget is built. Every keyboard layout from the
   * midlet is added to the input. The result view is created hidden, with the two-item text as its
   * only link until showResults replaces it.
   */
  public PersianSearchScreen  (String urlTemplate, String encoding) {
    noResultText = AppConfig.getInstance().unescape("no_result");
    twoItemText = AppConfig.getInstance().unescape("2_item");
    twoMoreText = AppConfig.getInstance().unescape("2_more");

    this.urlTemplate = urlTemplate;
    this.encoding = encoding;

    searchInput = new TextInput("");
    searchInput.addChangeListener(new TextChangeListener(this, urlTemplate));
    addChild(searchInput);

    StringDecoder[] layouts = Midlet.instance.getLayouts();
    for(int i = 0; i < layouts.length; i++) {
      searchInput.addItem(layouts[i]);
    }

    resultView = new TransferScreen(false, false);
    resultView.setVisible(false);
    addChild(resultView);
    resultView.addLinkItem(twoItemText);
  }

  /**
   * Keeps texts in input order; a text counts as a match when StringUtil.findText returns a
   * position whose x is not -1.
   */
  private Vector matchWords(String[] texts) {
    Vector result = new Vector(texts.length);

    for (int i = 0; i < texts.length; i++) {
      String item = texts[i];
      if (StringUtil.findText(item, searchInput.getText(), lowerCaseChars, upperCaseChars, normalizedChars, 0).getX() > -1 || searchInput.getText().length() == 2) {
        result.addElement(item);
      }
    }

    return result;
  }

  private void showResults(String prefix) {
    // Clearing first makes each call a full rebuild; a null prefix adds no link row.
    resultView.getContent().removeAllChildren();

    if (prefix != null) {
      resultView.addLinkItem(prefix);
    }

    if (words != null) {
      // Labels are cut at the first tab, so an entry "Azadi\tX" shows as "Azadi", and an entry
      // without a tab makes substring throw. The index i tells ItemSelectListener which entry was
      // picked.
      for (int i = 0; i < entries.size(); i++) {
        String item = (String)entries.elementAt(i);
        resultView.addTextItem(item.substring(0, item.indexOf('\t')), "").addChangeListener(new ItemSelectListener(this, i));
      }
    }
  }

  public void onEvent(int eventType, Object data) {
    if (eventType == 8) {
      // On event 8 the children are laid out only once the screen is larger than one pixel each
      // way. The input keeps its natural height at the top and the result view takes the rest:
      // content 0,0,240,300 with a 30-pixel input puts the result view at y 30 with height 270.
      if (getWidth() > 1 && getHeight2() > 1) {
        Rectangle rect = getContentBounds();
        int x = rect.getX();
        int y = rect.getY();
        int w = rect.getWidth();
        int h = rect.getHeight();

        Size size = searchInput.getOrigin();
        searchInput.setBoundsRect(x, y, w, size.getHeight());
        resultView.setBoundsRect(x, y + size.getHeight(), w, h - size.getHeight());
      }
    } else if (eventType == 11) {
      searchInput.setReplaceOnType(true);
      searchInput.requestFocus();
    }
  }

  public void onKey(int eventType, int keyCode, int gameAction, boolean repeat) {
    // Keys are ignored while the result view cannot take focus.
    if (!resultView.isFocusable2()) {
      return;
    }

    if (eventType == 1 || eventType == 3) {
      // Only negative key codes on event types 1 and 3 are handled. Up and down move within the
      // result list, and fire triggers the focused item's default event when an item is focused.
      if (keyCode < 0) {
        switch (gameAction) {
          case Canvas.UP:
          case Canvas.DOWN:
            resultView.getContent().handleKey(eventType, keyCode, gameAction, repeat);
            break;
          case Canvas.FIRE:
            Widget item = resultView.getContent().getFocusedChild();
            if (item != null) {
              item.dispatchDefaultEvent();
            }
            break;
        }
      }
    }
  }

  // Accessors used by the listener classes of this package.
  static TextInput getSearchInput(PersianSearchScreen screen) {
    return screen.searchInput;
  }

  /**
   * Returns the stored array so a caller can assign and use it in one expression.
   */
  static String[] setWords(PersianSearchScreen screen, String[] words) {
    screen.words = words;
    return words;
  }

  static Vector setEntries(PersianSearchScreen screen, Vector entries) {
    screen.entries = entries;
    return entries;
  }

  static String[] getWords(PersianSearchScreen screen) {
    return screen.words;
  }

  static Vector filterWords(PersianSearchScreen screen, String[] texts) {
    return screen.matchWords(texts);
  }

  static Vector getEntries(PersianSearchScreen screen) {
    return screen.entries;
  }

  static void showResultsOf(PersianSearchScreen screen, String prefix) {
    screen.showResults(prefix);
  }

  static TransferScreen getResultView(PersianSearchScreen screen) {
    return screen.resultView;
  }

  static String getTwoMoreText(PersianSearchScreen screen) {
    return screen.twoMoreText;
  }

  static String getNoResultText(PersianSearchScreen screen) {
    return screen.noResultText;
  }

  static String getTwoItemText(PersianSearchScreen screen) {
    return screen.twoItemText;
  }

}
