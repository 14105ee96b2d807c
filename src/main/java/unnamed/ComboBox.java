/*
 * A button that shows the chosen value as its text and keeps a list of choices. addItem grows the
 * item array by copying it into one a slot longer. Selecting sets the text from the value's
 * toString, can fire a "Value" event, and then repaints. computeStateIndex maps the selection back
 * to its list position by equals.
 */
package unnamed;

public class ComboBox extends ToggleButton {
    private Object selected;
    private Object[] items;

    public ComboBox() {
        this.selected = null;
        this.items = null;
        addChangeListener(new ActionHandler(this));
        this.buttonStyle = "COMBO";
        this.buttonSelectStyle = "COMBO-SELECT";
        this.buttonDownStyle = "COMBO-DOWN";
        applyDefaultStyle();
        setAlignment(66);
        setVisible(true);
    }

    /**
     * Rejects null, then returns the new item count, e.g. 1 after the first add and 3 after the
     * third.
     */
    public int addItem(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("null");
        }
        if (this.items == null) {
            this.items = new Object[]{value};
        } else {
            Object[] newItems = new Object[this.items.length + 1];
            System.arraycopy(this.items, 0, newItems, 0, this.items.length);
            newItems[this.items.length] = value;
            this.items = newItems;
        }
        return this.items.length;
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.length;
    }

    /**
     * Stores the array as given; a null array makes getItemCount return 0.
     */
    public void setItems(Object[] values) {
        this.items = values;
    }

    public void clear() {
        setItems(new Object[0]);
    }

    public void select(Object value) {
        setSelectedItem(value, true);
    }

    public void setSelectedItem(Object value, boolean fireEvent) {
        this.selected = value;
        // A null selection shows empty text.
        setText(value == null ? "" : value.toString());
        if (fireEvent) {
            notifyEvent("Value");
        }
        repaint();
    }

    public Object getSelected() {
        return this.selected;
    }

    /**
     * Returns the first index whose item equals the selection, or -1 when there is no list, no
     * selection or no match.
     */
    public int computeStateIndex() {
        if (this.items != null && this.selected != null) {
            for (int i2 = 0; i2 < this.items.length; i2++) {
                if (this.selected.equals(this.items[i2])) {
                    return i2;
                }
            }
        }
        return -1;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside the list, and does nothing while
     * the list is null. The event fires only when the index differs from the current selection's
     * position, so choosing the same item again stays silent.
     */
    public void selectIndex(int index) {
        int changed = 0;
        if (this.items != null) {
            Object item = this.items[index];
            if (index != computeStateIndex()) {
                changed = 1;
            }
            setSelectedItem(item, changed != 0);
        }
    }

    static Object[] getItems(ComboBox box) {
        return box.items;
    }

    static Object getSelectedItem(ComboBox box) {
        return box.selected;
    }
}
