/*
 * Reacts to "State" changes of a language flag: once the flag is checked, its text is taken as the
 * language code and passed to selectLanguage on the owning selector; unchecking does nothing.
 */
package ir.belvovik.toolkit;

import unnamed.Listener;
import unnamed.ToggleButton;

/**
 * Shows the keyboard of the language whose flag gets checked.
 */
class FlagListener implements Listener {

    private final LanguageSelectorScreen owner;

    FlagListener(LanguageSelectorScreen aThis) {
        this.owner = aThis;
    }

    public void onStateChanged(Object source, String propertyName) {
        if ("State".equals(propertyName)) {
            ToggleButton flag = (ToggleButton) source;
            if (flag.isChecked()) {
                LanguageSelectorScreen.selectLanguage(owner, flag.getText());
            }
        }
    }
}
