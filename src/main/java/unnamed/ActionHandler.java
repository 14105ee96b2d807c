/*
 * Opens an OptionsList popup for the owning ComboBox on a select event, but only when the box has
 * at least one item.
 */
package unnamed;

class ActionHandler implements SelectListener {

	private final ComboBox owner;

	ActionHandler(ComboBox comboBox) {
		owner = comboBox;
	}

	public void onEvent(Event event) {
		if (ComboBox.getItems(owner) != null && ComboBox.getItems(owner).length > 0) {
			new OptionsList(owner).show(owner);
		}
	}
}
