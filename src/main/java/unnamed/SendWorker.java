/*
 * Sends queued SMS from a single thread, in the order they were queued. enqueue adds to the tail
 * under this object's monitor and wake notifies it; run waits while the queue is empty, takes the
 * head and sends it outside the lock, so callers can enqueue while a send is under way.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends queued SMS one after the other ("sms://to[:port]"): onStart before, onPause when
 * sent, onFailure on an error.
 */
class SendWorker extends Thread {
	private final Vector queue = new Vector();
	private final ConnectionManager owner;

	SendWorker(ConnectionManager owner) {
		this.owner = owner;
	}

	public void run() {
		while (true) {
			SmsMessage message;
			synchronized (this) {
				while (queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
				message = (SmsMessage) queue.elementAt(0);
				queue.removeElementAt(0);
			}
			send(message);
		}
	}

	private void send(SmsMessage message) {
		SmsListener target = message.target;
		MessageConnection connection = null;
		try {
			if (target != null) {
				target.onStart(message);
			}
			String url = "sms://" + message.to + (message.port > 0 ? ":" + message.port : "");
			connection = (MessageConnection) Connector.open(url);
			TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			sms.setPayloadText(message.text);
			connection.send(sms);
			if (target != null) {
				target.onPause(message);
			}
		} catch (Throwable t) {
			if (target != null) {
				target.onFailure(message, t);
			} else {
				Log.log("SmsManager", 2, null, t);
			}
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Throwable ignored) {
				}
			}
		}
	}

	/**
	 * enqueue does not notify, so a waiting worker takes the message only once wake is called.
	 */
	synchronized void enqueue(SmsMessage message) {
		queue.addElement(message);
	}

	synchronized void wake() {
		notify();
	}
}
