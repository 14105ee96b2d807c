package ir.belvovik.toolkit;

import unnamed.SmsListener;
import unnamed.PopupWindow;
import unnamed.SmsMessage;

/**
 * Ends a c:sendsms: hides the wait popup and runs params[4] when the message
 * was sent, params[5] when sending failed, params[6] when it was not permitted.
 */
class SmsSendCallback implements SmsListener {
	private final ExtraCommand command;
	private final String[] params;
	private final PopupWindow waitPopup;

	SmsSendCallback(ExtraCommand command, String[] params, PopupWindow waitPopup) {
		this.command = command;
		this.params = params;
		this.waitPopup = waitPopup;
	}

	private void finish(int index) {
		// The wait popup is hidden even when no action is given for the outcome.
		if (waitPopup != null) waitPopup.hide();
		if (params.length > index) {
			Midlet.instance.processAction(params[index]);
		}
	}

	public void onStart(SmsMessage message) {
	}

	public void onFailure(SmsMessage message, Throwable e) {
		unnamed.Log.log("SmsSendCallback", 2, "smsSendError", e);
		// A refused permission runs params[6] when it is given. Otherwise it runs params[5], like
		// any other failure.
		finish(e instanceof SecurityException && params.length > 6 ? 6 : 5);
	}

	/** the message was sent */
	public void onPause(SmsMessage message) {
		finish(4);
	}

	public void onResume(SmsMessage message) {
	}

	public void onProgress(int percentage) {
	}

	public void onProgressError(int percentage, Throwable e) {
	}

	public void onTick(int count) {
	}
}
