/*
 * Advances its IconAnimator to the next selection, but only while the animator is still inside its
 * parent.
 */
package unnamed;

class StartupTask implements Runnable {

	private final IconAnimator owner;

	StartupTask(IconAnimator iconAnimator) {
		owner = iconAnimator;
	}

	public void run() {
		if (owner.isInsideParent()) {
			IconAnimator.selectNext(owner);
		}
	}
}
