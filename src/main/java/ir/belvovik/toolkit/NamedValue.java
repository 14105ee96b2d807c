package ir.belvovik.toolkit;

/** A choice shown by its label that stands for a value. */
public class NamedValue {
	public final String label;
	public final String value;

	public NamedValue(String label, String value) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Lists show the label, while LocalizedItem sends the value.
	 */
	public String toString() {
		return label;
	}
}
