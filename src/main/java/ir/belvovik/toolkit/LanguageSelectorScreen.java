/*
 * Shows one text input panel per language, with flag toggles and a close button in a strip along
 * the bottom. The panels are loaded once, parallel to the language names; selecting a language
 * swaps which panel is a child. Layout on event 8 puts the active panel above the strip, and close
 * drops focus and notifies listeners with "close".
 */
package ir.belvovik.toolkit;

import unnamed.PlatformDetector;
import unnamed.TextInputPanel;
import unnamed.ToggleButton;
import unnamed.ToggleGroup;
import unnamed.Widget;
import unnamed.KeyboardLoader;

public class LanguageSelectorScreen extends Widget {

    private String[] languages;
    private TextInputPanel[] languageItems;
    private TextInputPanel selectedItem;
    private ToggleButton[] flagItems;

    private ToggleButton closeButton;

    public LanguageSelectorScreen() {
        this(Midlet.instance.getLanguages());
    }

    public LanguageSelectorScreen(String[] languagesAll) {
        this.languages = languagesAll;
        languageItems = KeyboardLoader.loadKeyboards(Midlet.instance.getCanvas(), languages);

        buildItems(languagesAll);
    }

    /**
     * The flags form one radio-style group; at least one language is needed because flag 0 is
     * checked at the end, and the loop runs over the loaded panels, so their count must match the
     * names.
     */
    public void buildItems(String languagesAll[]) {
        removeAllChildren();

        ToggleGroup g = new ToggleGroup();
        flagItems = new ToggleButton[languagesAll.length];
        for (int i = 0; i < languageItems.length; i++) {
            ToggleButton f = new ToggleButton(languagesAll[i], 2);
            f.checkedStyle = f.buttonDownStyle;
            f.uncheckedStyle = f.buttonStyle;
            f.setAlignment(66);
            f.applyDefaultStyle();
            addChild(f);
            g.add(f);
            f.setVisible(false);
            flagItems[i] = f;
            f.addListener(new FlagListener(this));
        }
        closeButton = new ToggleButton("X");
        addChild(closeButton);
        closeButton.addListener(new SelectorCloseAction(this));
        flagItems[0].setCheckedIfToggle(true);

        invalidate();
    }

    /**
     * The previous panel is removed first; if no language name matches, no panel is added.
     */
    private void selectLanguage(String langName) {
        if (selectedItem != null) {
            removeChild(selectedItem);
        }
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equals(langName)) {
                selectedItem = languageItems[i];
                selectedItem.setFocusable(true);
                addChild(selectedItem);
                invalidate();
            }
        }
    }

    private void close() {
        setFocusable(false);
        notifyEvent("close");
    }

    public void onEvent(int eventType, Object param) {
        if (eventType == 8) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {

                int fontHeight = getTheme().getFontHeight();
                if (PlatformDetector.getPlatform().hasKeyboard()) {
                    // On keyboard platforms the strip grows: font height 20 on width 240 gives
                    // min(30, 40, 45) = 30.
                    fontHeight = Math.min(Math.min((int) (fontHeight * 1.5), Math.min(getWidth(), getWidth()) / 6), 45);
                }

                if (selectedItem != null) {
                    selectedItem.setBoundsRect(0, 0, width, height - fontHeight);
                }
                closeButton.setBoundsRect(0, height - fontHeight, fontHeight, fontHeight);
                // Flags go right to left from the right edge: with width 240 and size 30, flag 0
                // sits at x 210 and flag 1 at x 180.
                for (int i = 0; i < flagItems.length; i++) {
                    flagItems[i].setBoundsRect(width - fontHeight * (i + 1), height - fontHeight, fontHeight, fontHeight);
                }

            }
        }

    }

    /**
     * Used by NavigableScreen as the menu height; a language must already be selected, since
     * selectedItem is dereferenced.
     */
    public int getAnchorX(int width) {
        return selectedItem.getAnchorX(width) + getTheme().getFontHeight() * 3 / 2;
    }

    /**
     * Static entry points that let the listener objects created in buildItems reach the private
     * methods.
     */
    static void selectLanguage(LanguageSelectorScreen screen, String langName) {
        screen.selectLanguage(langName);
    }

    static void close(LanguageSelectorScreen screen) {
        screen.close();
    }
}
