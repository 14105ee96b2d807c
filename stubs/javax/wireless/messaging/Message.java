// Stand-in for JSR-120 (WMA 1.1) javax.wireless.messaging.Message, which no registry serves;
// only the members the app calls.
package javax.wireless.messaging;

public interface Message {
	/** The sender of a received message or the target of one to send ("sms://number[:port]"). */
	String getAddress();
}
