/*
 * Holder for one SMS: address, text, port, timeout and the listener to notify. The fields are
 * package-visible and not final.
 */
package unnamed;

public class SmsMessage {
    String to;
    String text;
    int port;
    int timeout;
    SmsListener target;

    public SmsMessage(String to, String text, int port, int timeout, SmsListener target) {
        this.to = to;
        this.text = text;
        this.port = port;
        this.timeout = timeout;
        this.target = target;
    }

    public String getTo() {
        return this.to;
    }

    /** The sender of a received message (kept in the "to" field). */
    public String getSender() {
        return this.to;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Multi-line, tab-indented dump of address, port and text; timeout and listener are left out.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("\t[\n");
        stringBuffer.append("\t\tto  : ").append(this.to).append("\n");
        stringBuffer.append("\t\tport: ").append(this.port).append("\n");
        stringBuffer.append("\t\ttext: ").append(this.text).append("\n");
        stringBuffer.append("\t]");
        return stringBuffer.toString();
    }
}
