/*
 * Receives the outcome of an HTTP request made by ExtraCommand and reads the same params array.
 * Each callback first hides the wait popup if there is one. onData takes params[3] as an action,
 * puts the encoded response text in place of {#http_postback}, and runs it. onError passes
 * params[4] to processArg, onComplete prefers params[5] and falls back to params[4], and failures
 * in those follow-ups are logged.
 */
package ir.belvovik.toolkit;

import unnamed.Log;
import unnamed.PackRequest;
import unnamed.PopupWindow;
import unnamed.ResponseListener;
import unnamed.StringUtil;

class SendDataListener implements ResponseListener {
	String[] args;
	PopupWindow waitPopup;
	private final ExtraCommand command;
	
	public SendDataListener(ExtraCommand command, String[] params, PopupWindow waitPopup) {
		this.command = command;
		this.args = params;
		this.waitPopup = waitPopup;
	}

	public void onError(PackRequest packet, Throwable exception) {
		if (waitPopup != null) waitPopup.hide();
		try {
			unnamed.Log.log("SendDataListener", 2, "dataSendError", exception);
			if (args.length > 4) {
				Midlet.instance.processArg(args[4]);
			}
		}
		catch (Exception e) {
			unnamed.Log.log("SendDataListener", 2, "dataSendError action", e);
		}
	}

	public void onComplete(PackRequest packet) {
		if (waitPopup != null) waitPopup.hide();
		// no data is returned, call the next action
		try {
			if (args.length > 5) {
				Midlet.instance.processArg(args[5]);
			}
			else if (args.length > 4) {
				Midlet.instance.processArg(args[4]);
			}
		}
		catch (Exception e) {
			unnamed.Log.log("SendDataListener", 2, "dataSendError action", e);
		}
	}

	public void onData(PackRequest packet, byte[] response) {
		if (waitPopup != null) waitPopup.hide();
		// go to the next page
		if (args.length > 3) {
			// The response bytes become text and are then encoded so they can sit inside an action
			// string.
			String textResponse = unnamed.StringUtil.bytesToString(response);
			String action = unnamed.StringUtil.replaceAll(args[3],
					"{#http_postback}",
					Midlet.instance.encodeString(textResponse));
			Midlet.instance.processAction(action);
		}
	}
}
