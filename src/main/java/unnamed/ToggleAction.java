/*
 * Toggle button that sets the owning list's index to its id when it is switched on. While it stays
 * pressed, it fires again on every second refreshAll, because the toggled field flips on each
 * refresh.
 */
package unnamed;

class ToggleAction extends ToggleButton implements Listener {

	private boolean pressed;
	private int id;
	private boolean toggled;

	private final IndexedListView owner;

	public ToggleAction(IndexedListView owner, int indicator) {
		this.owner = owner;
		pressed = false;
		addChangeListener(this);
		id = indicator;
	}

	public synchronized void refreshAll() {
		super.refreshAll();
		if (pressed && toggled) {
			fire();
		}
		toggled = !toggled;
	}

	public void fire() {
		owner.setIndex(id);
	}

	public void onStateChanged(Object source, String property) {
		if (property.equals("State")) {
			if (isToggled()) {
				fire();
				toggled = false;
				pressed = true;
			} else {
				pressed = false;
			}
		}
	}
}
