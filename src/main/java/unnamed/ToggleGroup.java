/*
 * Keeps toggle buttons mutually exclusive: it listens to each added button, and when one reports a
 * checked State change, it calls setCheckedIfToggle(false) on every other member.
 */
package unnamed;

import java.util.Vector;

public class ToggleGroup implements Listener {

	private Vector selectables = new Vector();

	public ToggleGroup() {
	}

	public void add(ToggleButton selectable) {
		selectables.addElement(selectable);
		selectable.addChangeListener(this);
	}

	public void onStateChanged(Object source, String property) {
		if ("State".equals(property)) {
			ToggleButton pressed = ((ToggleButton) source);
			if (pressed.isChecked()) {
				for (int i = 0; i < selectables.size(); i++) {
					// Compared with equals, so a button added twice counts as the pressed one both
					// times and is left checked.
					if (!((ToggleButton) selectables.elementAt(i)).equals(pressed)) {
						((ToggleButton) selectables.elementAt(i)).setCheckedIfToggle(false);
					}
				}
			}
		}
	}
}
