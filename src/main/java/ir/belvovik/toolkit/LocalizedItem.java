package ir.belvovik.toolkit;

import unnamed.ComboBox;
import unnamed.Insets;
import unnamed.StringDecoder;
import unnamed.TextInput;
import unnamed.ToggleButton;
import unnamed.Widget;

/**
 * A named form field: wraps the input widget whose value a form sends under
 * the name, and switches the input layout when it gets the focus.
 */
public class LocalizedItem extends Widget {
	private final Widget inner;
	private final String name;

	/**
	 * @param layout the input layouts of the field, ','-separated (the first is chosen on focus), or null
	 */
	public LocalizedItem(Widget inner, String name, NavigableScreen controller, String layout) {
		this.inner = inner;
		this.name = name;
		addChild(inner);
		// layoutNames stays null when the field has no layouts. Then the field's layout order is
		// left as it is, and no focus listener is added.
		String[] layoutNames = layout == null ? null : Midlet.instance.split(layout, ',');
		if (inner instanceof TextInput) {
			// the field's first layout comes first: the phone keys start with it, # goes on to the others
			StringDecoder[] layouts = Midlet.instance.getLayouts();
			// If nothing matches, first stays at layouts.length and (first + i) % length is just
			// i, so the order is unchanged. If several keys match, the last one wins.
			int first = layouts.length;
			for (int i = 0; layoutNames != null && i < layouts.length; i++) {
				if (layouts[i].getKey().equals(layoutNames[0])) {
					first = i;
				}
			}
			// This rotates the list. With 3 layouts and the field's first at index 2, they are
			// added as 2, 0, 1. With no layouts the loop never runs, so there is no % 0.
			for (int i = 0; i < layouts.length; i++) {
				((TextInput) inner).addItem(layouts[(first + i) % layouts.length]);
			}
		}
		if (layoutNames != null && controller != null) {
			addChangeListener(new FocusLayoutListener(this, controller, layoutNames));
		}
	}

	public Widget getInner() {
		return inner;
	}

	public String getName() {
		return name;
	}

	/** the field's value: the text, "true"/"false" for a check box, the chosen value of a combo box */
	public String getValueText() {
		if (inner instanceof TextInput) {
			return ((TextInput) inner).getText();
		}
		if (inner instanceof ComboBox) {
			Object selected = ((ComboBox) inner).getSelected();
			// A combo box entry that is not a NamedValue gives null.
			return selected instanceof NamedValue ? ((NamedValue) selected).value : null;
		}
		if (inner instanceof ToggleButton) {
			return ((ToggleButton) inner).isChecked() ? "true" : "false";
		}
		return null;
	}

	public int getAnchorX(int width) {
		Insets ins = getLayoutArea();
		return inner.getAnchorX(width - ins.left - ins.right) + ins.top + ins.bottom;
	}

	public void onEvent(int event, Object arg) {
		if (event == 8) {
			inner.setBounds(getContentBounds());
		}
	}
}
