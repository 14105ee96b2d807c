// Stand-in for JSR-120 (WMA 1.1) javax.wireless.messaging.TextMessage, which no registry serves;
// only the members the app calls.
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String text);
}
