/*
 * A popup that shows one ChoiceBox per item of the owning ComboBox, inside a scrollable layer that
 * the popup sizes itself. When the popup becomes focusable it moves focus to a default item.
 * Choosing an item hands that item's user data back to the combo and turns the popup's focusable
 * flag off, which the parent's paint and hit-testing treat as hidden.
 */
package unnamed;

class OptionsList extends PopupView implements SelectListener {

	private ChoiceBox defaultItem;
	private ScrollableContainer popupLayer;
	private final ComboBox owner;

	public OptionsList(ComboBox comboBox) {
		this.owner = comboBox;
		popupLayer = new ScrollableContainer();
		this.addChild(popupLayer);
		ChoiceBox customItem;
		// Each ChoiceBox carries its source item as user data, so a selection can be mapped back
		// to the combo item without a lookup.
		for (int i = 0; i < ComboBox.getItems(comboBox).length; ++i) {
			customItem = new ChoiceBox(ComboBox.getItems(comboBox)[i]
			.toString(), 2, false);
			customItem.addSelectListener(this);
			customItem.setUserData(ComboBox.getItems(comboBox)[i]);
			popupLayer.addChild(customItem);
			// The first item is always taken, and a later item that equals the combo's current
			// selection overwrites it, so the selected item wins. With no selection, or no match,
			// focus defaults to the first item.
			if (i == 0 || ComboBox.getSelectedItem(comboBox) != null
					&& ComboBox.getSelectedItem(comboBox).equals(
					ComboBox.getItems(comboBox)[i])) {
				defaultItem = customItem;
			}
		}
		this.applyDefaultStyle();
	}

	public void setStyle(ObjectRegistry sheet) {
		if (popupLayer != null) {
			Drawable layout = sheet.getStyle("POPUP");
			if (layout == null) {
				layout = Padding.ZERO;
			}
			popupLayer.setLayout(layout);
this.setLayout(sheet.getStyle("POPUP-BACKGROUND"));
		}
		super.setStyle(sheet);
	}

	public void onEvent(int keyCode, Object msg) {
		super.onEvent(keyCode, msg);
		if (keyCode == 8) {
			// Event 8 comes from Widget's size-change and invalidate paths. The list becomes a
			// centred square three quarters of the shorter side: for a 200x160 popup, listSize is
			// 120, x is (200-120)>>1 = 40 and y is (160-120)>>1 = 20.
			int listSize = Math.min(this.getWidth(), this.getHeight2())
					* 3 / 4;
			popupLayer.setBoundsRect(this.getWidth() - listSize >> 1, this
					.getHeight2() - listSize >> 1, listSize, listSize);
		} else {
			// Event 9 is sent by setFocusable(true), so reopening the popup puts focus on the
			// default item.
			if (keyCode == 9 && defaultItem != null) {
				defaultItem.requestFocus();
			}
		}
	}

	public void onEvent(Event ev) {
		// Only ChoiceBox items register this listener, so the event source is always one of them.
		ChoiceBox item = (ChoiceBox) ev.getSource();
		owner.select(item.getUserData());
		this.setFocusable(false);
	}
}
