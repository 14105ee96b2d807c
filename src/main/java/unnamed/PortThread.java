package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Listens for SMS on one port ("sms://:port") and hands each text message to the listener
 * (onResume); onProgress when listening, onProgressError when the port closes or fails.
 */
class PortThread extends Thread {
	int kind;
	int port;
	SmsListener listener;
	MessageConnection connection;
	private IOException failure;
	private final ConnectionManager owner;

	PortThread(ConnectionManager owner, int kind, int port, SmsListener listener) {
		this.owner = owner;
		this.kind = kind;
		this.port = port;
		this.listener = listener;
		try {
			connection = (MessageConnection) Connector.open("sms://:" + port);
		} catch (IOException e) {
			failure = e;
		}
	}

	public void run() {
		try {
			if (connection == null) {
				throw failure;
			}
			if (listener != null) {
				listener.onProgress(port);
			}
			while (true) {
				Message message = connection.receive();
				// The listener is read once per message, so the null check and the call see the
				// same value.
				SmsListener target = listener;
				if (message instanceof TextMessage && target != null) {
					String sender = message.getAddress();
					if (sender != null && sender.startsWith("sms://")) {
						sender = sender.substring(6);
					}
					try {
						target.onResume(new SmsMessage(sender, ((TextMessage) message).getPayloadText(), port, 0, target));
					} catch (Exception e) {
						Log.log("SmsManager", 2, "Error in listener", e);
					}
				}
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.onProgressError(port, e);
			}
		} finally {
			synchronized (ConnectionManager.getLock()) {
				ConnectionManager.getPorts(owner).removeElement(this);
			}
		}
	}
}
