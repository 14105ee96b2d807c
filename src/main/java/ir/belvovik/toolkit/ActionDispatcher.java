/*
 * Routes widget events into the midlet's action processor, using each widget's user data as the
 * action string. Plain selections run the user data unchanged, while state changes fill
 * placeholders first: {#CHECKED} for toggle buttons and {#combo_value} for combo boxes.
 */
package ir.belvovik.toolkit;

import unnamed.ComboBox;
import unnamed.Event;
import unnamed.Listener;
import unnamed.SelectListener;
import unnamed.StringUtil;
import unnamed.ToggleButton;
import unnamed.Widget;

/**
 * Runs the action stored in a widget's user data when the widget is selected
 * or its state changes
 */
public class ActionDispatcher implements Listener, SelectListener {

    /**
     * Selection events from combo boxes are skipped here because their action runs from
     * onStateChanged when Value changes; any exception while processing is printed and swallowed.
     */
    public void onEvent(Event event) {
        try {
            if (event.getSource() instanceof ComboBox) {
            } else if (event.getSource() instanceof Widget) {
                Widget w = (Widget) event.getSource();
                if (w.getUserData() != null) {
                    Midlet.instance.processAction(w.getUserData().toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onStateChanged(Object source, String propertyName) {
        if (source instanceof ToggleButton && "State".equals(propertyName)) {
            ToggleButton w = (ToggleButton) source;
            // Type 1 toggles fire on both check and uncheck, so "c:set:{#CHECKED}" becomes
            // "c:set:false" when unchecked; type 2 toggles fire only when checked, so they always
            // get "true".
            if (w.getType() == 1 && w.getUserData() != null) {
                String action = StringUtil.replaceAll(w.getUserData().toString(), "{#CHECKED}", w.isChecked() ? "true" : "false");
                System.out.println(action);
                Midlet.instance.processAction(action);
            } else if (w.getType() == 2 && w.getUserData() != null && w.isChecked()) {
                String action = StringUtil.replaceAll(w.getUserData().toString(), "{#CHECKED}", w.isChecked() ? "true" : "false");
                System.out.println(action);
                Midlet.instance.processAction(action);
            }
        } else if (source instanceof ComboBox && "Value".equals(propertyName)) {
            ComboBox w = (ComboBox) source;
            if (w.getUserData() != null) {
                // The selected item must be a NamedValue, whose value replaces {#combo_value}.
                NamedValue nv = (NamedValue) w.getSelected();
                String action = StringUtil.replaceAll(w.getUserData().toString(), "{#combo_value}", nv.value);
                Midlet.instance.processAction(action);
            }
        }
    }
}
