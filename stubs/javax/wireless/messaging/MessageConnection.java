// Stand-in for JSR-120 (WMA 1.1) javax.wireless.messaging.MessageConnection, which no registry
// serves; only the members the app calls. Opened by Connector.open("sms://...").
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	/** A new message of the given type, addressed to this connection's target. */
	Message newMessage(String type);

	void send(Message message) throws IOException;

	/** Waits for a message on the port this connection listens on. */
	Message receive() throws IOException;
}
