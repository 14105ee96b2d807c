/*
 * Builds one threaded send-SMS command from the owner's body and number fields and hands it to the
 * midlet.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class SendSmsAction implements SelectListener {

    private final ComposeScreen owner;

    SendSmsAction(ComposeScreen aThis) {
        this.owner = aThis;
    }

    public void onEvent(Event e) {
        StringBuffer cmd = new StringBuffer();

        cmd.append("c:thread:{");

        // The body is encoded but the number goes in as typed: body "hi" and number "123" give
        // c:thread:{c:sendsms:<encoded
        // hi>:123:0:{c:bundle:pleasewait}:{c:back}:{c:message1:{c:bundle:transfer.permissionerror}:3}}.
        cmd.append("c:sendsms:").append(Midlet.instance.encodeString(ComposeScreen.getBodyField(owner).getText())).
                append(":").append(ComposeScreen.getNumberField(owner).getText()).
                append(":0").append(
                ":{c:bundle:pleasewait}").
                append(":{c:back}").
                append(":{c:message1:{c:bundle:transfer.permissionerror}:3}");
        cmd.append("}");

        Midlet.instance.processAction(cmd.toString());
    }
}
