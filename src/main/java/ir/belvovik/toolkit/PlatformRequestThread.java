/*
 * Hands a URL to the MIDlet's platformRequest on its own thread, so the caller is not held up, and
 * logs any exception instead of letting it escape run.
 */
package ir.belvovik.toolkit;

import unnamed.Log;

class PlatformRequestThread extends Thread {
	private final Midlet parent;
	private final String url;
	
	PlatformRequestThread(Midlet parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	public void run() {
		try {
			parent.platformRequest(url);
		}
		catch (Exception e) {
			unnamed.Log.log("Midlet", 2, null, e);
		}
	}
}
