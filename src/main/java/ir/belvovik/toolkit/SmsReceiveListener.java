/*
 * Turns SMS callbacks into midlet actions. A resumed message runs the stored template with its
 * text and sender filled in, and the progress, error and tick callbacks run optional actions from
 * the params array. The start, failure and pause callbacks do nothing.
 */
package ir.belvovik.toolkit;

import unnamed.SmsListener;
import unnamed.SmsMessage;
import unnamed.StringUtil;

class SmsReceiveListener implements SmsListener {

    private final String msg;
    private final ExtraCommand ec;
    private final String[] params;

    SmsReceiveListener(ExtraCommand aThis, String msg, String[] param) {
        this.ec = aThis;
        this.msg = msg;
        params = param;
    }

    public void onStart(SmsMessage message) {
    }

    public void onFailure(SmsMessage message, Throwable t) {
    }

    public void onPause(SmsMessage message) {
    }

    public void onResume(SmsMessage message) {
        String text = Midlet.instance.encodeString(message.getText());
        String sender = Midlet.instance.encodeString(message.getSender());
        // Both values are encoded before substitution, so the template "c:show:{#sender}:{#text}"
        // receives the encoded sender and the encoded text.
        String action = StringUtil.replaceAll(StringUtil.replaceAll(msg, "{#text}", text), "{#sender}", sender);
        Midlet.instance.processAction(action);
    }

    public void onProgress(int tick) {
        if (params.length > 4) {
            Midlet.instance.processAction(params[4]);
        }
    }

    public void onProgressError(int tickLeft, Throwable t) {
        t.printStackTrace();
        if (params.length > 5) {
            Midlet.instance.processAction(params[5]);
        }
    }

    /**
     * Uses params[6] when present, otherwise params[5], the same action the error callback runs;
     * with five or fewer params nothing runs.
     */
    public void onTick(int ticks) {
        if (params.length > 6) {
            Midlet.instance.processAction(params[6]);
        } else if (params.length > 5) {
            Midlet.instance.processAction(params[5]);
        }
    }
}
