package ir.belvovik.toolkit;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/** Scrolls a TransferScreen's content one step down at each tick. */
class AutoScrollTask extends TimerTask {
	private final TransferScreen screen;

	AutoScrollTask(TransferScreen screen) {
		this.screen = screen;
	}

	/**
	 * This runs on the Timer's thread. Each run counts one tick and then scrolls one step.
	 */
	public void run() {
		TransferScreen.setTickCount(screen, TransferScreen.getTickCount(screen) + 1);
		// a press of the "down" game action
		screen.getContent().handleKey(1, 0, Canvas.DOWN, false);
	}
}
