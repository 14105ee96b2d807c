package ir.belvovik.toolkit;

import unnamed.Widget;

/** Test helper: starts the real Midlet in MicroEmulator once per JVM, and reads the page on top. */
public class TestApp {

	public static Midlet start() throws Exception {
		// Locking on the class keeps the emulator from being started twice when classes start at
		// once.
		synchronized (TestApp.class) {
			if (Midlet.instance == null) {
				System.setProperty("java.awt.headless", "true");
				org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
						"ir.belvovik.toolkit.Midlet" });
			}
		}
		// Wait at most 200 × 50 ms = 10 s for the first page; on timeout the instance may still
		// lack pages.
		for (int i = 0; i < 200 && (Midlet.instance == null || Midlet.instance.getPaging() == null
				|| Midlet.instance.getPaging().getPageCount() == 0); i++) {
			Thread.sleep(50);
		}
		return Midlet.instance;
	}

	public static Widget top() {
		PageStack paging = Midlet.instance.getPaging();
		// The last page in the stack is the one on top.
		return paging.getPageAt(paging.getPageCount() - 1);
	}

	/** the widget at the top of the tree, which holds the pages and the popups */
	public static Widget root() {
		Widget root = Midlet.instance.getPaging();
		while (root.getParent() != null) {
			root = root.getParent();
		}
		return root;
	}
}
