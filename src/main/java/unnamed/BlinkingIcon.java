package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Visually notifies the user when a user-interactive element has the focus.
 * Shows an icon when the record holds a non-null value.
 *
 */
class BlinkingIcon extends Widget {

	private DataRecord source;
	private boolean blinking;
	private long lastToggle;
	private String currentKey;
	private boolean alternate;


	/**
	 * The icon starts out visible only when the record holds a value, and the label is the first
	 * key to be shown.
	 */
	public BlinkingIcon (DataRecord source) {

		if (source == null) {
			throw new IllegalArgumentException((String) null);
		}

		this.source = source;
		this.setVisible(source.getValue() != null);
		this.currentKey = source.getLabel();
	}


	protected void paintContent (Graphics g) {

		// need to lookup the icon via the current key
		if (this.currentKey != null) {
			ElementHolder info = getStyle().findElement(this.currentKey);

			// no icon attached to the key?
			if (info != null) {
				info.element.drawIconAnchored(g, info.index,
				                      getWidth() >> 1, getHeight2(),
				                      Graphics.BOTTOM | Graphics.VCENTER);
			}
		}
	}


	public void refreshAll () {
		
		super.refreshAll();
		// run this code at a regular interval when the record has the focus
		if (this.blinking && (System.currentTimeMillis() - this.lastToggle) > 1000) {
			
			this.alternate = !this.alternate;
			// switch between the description (if any) and the label
			this.currentKey = this.alternate && source.getDescription() != null
			                                ? source.getDescription()
			                                : source.getLabel();
			this.lastToggle = System.currentTimeMillis();
			
			this.repaint();
		}
	}


	public void setFocused (boolean focused) {

		this.blinking = focused;
		if (!focused) {
			this.currentKey = source.getLabel();
			// repaint only when the focus is lost,
			// in focused state the key alternates anyway
			this.repaint();	
		}
		else {
			// A zero timestamp makes the first refreshAll() after gaining focus toggle at once,
			// because the elapsed time is far above 1000.
			this.lastToggle = 0;
		}
	}


	public boolean isBlinking () {

		return this.blinking;
	}


	public DataRecord getSource () {

		return this.source;
	}


	public void onResize (int evtCode, int dim1, int dim2, int dim3) {

		// Only event code 4 forwards the source record. All other codes are ignored.
		if (evtCode == 4) {
			this.dispatchEvent(this.source);
		}
	}


	public void onEvent (int type, Object parameter) {

		// stop blinking
		if (type == 15) {
			// Type 15 ends blinking and puts the label key back.
			this.setFocused(false);
		}
	}


	public Size getOrigin () {

		// The size always comes from the label's icon, not the key currently shown. It falls back
		// to 15x15 when no icon is found.
		ElementHolder info = getStyle().findElement(this.source.getLabel());

		return info != null && info.element != null
		       ? new Size(info.element.getWidth(), info.element.getHeight())
		       : new Size(15, 15);
	}
}
