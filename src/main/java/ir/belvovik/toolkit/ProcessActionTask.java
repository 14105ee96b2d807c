/*
 * Runnable that passes one stored action string to the Midlet's processAction when run, so an
 * action can be queued to run later.
 */
package ir.belvovik.toolkit;

class ProcessActionTask implements Runnable {
	private final Midlet parent;
	private final String action;

	ProcessActionTask(Midlet parent,
			String action) {
		this.parent = parent;
		this.action = action;
	}

	public void run() {
		parent.processAction(action);
	}

}
