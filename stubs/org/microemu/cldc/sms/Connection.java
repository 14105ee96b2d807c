// Stand-in for the SMS network of a phone (JSR-120 WMA "sms://" connections), which
// MicroEmulator lacks: MicroEmulator opens "sms://..." through this class
// (org.microemu.cldc.<protocol>.Connection). Each sent message is printed; one sent to a
// port this phone listens on ("sms://:port") arrives there; a test can hand in an
// incoming message with deliver(...).
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	/** The number of this phone, the sender of the messages it sends to itself. */
	public static final String OWN_NUMBER = "+15555550100";

	/** Listening connections by port. */
	private static final Hashtable listening = new Hashtable();

	/** Each message sent, as printed: "SMS to <number> port <port>: <text>". */
	public static final Vector sent = new Vector();

	static {
		// a phone with SMS names its service centre (PlatformDetector.hasSms reads it)
		if (System.getProperty("wireless.messaging.sms.smsc") == null) {
			System.setProperty("wireless.messaging.sms.smsc", "+15555550000");
		}
	}

	/** "sms://number[:port]" for a sending connection, null for a listening one. */
	private String address;

	private int port = -1;

	private final Vector inbox = new Vector();

	private boolean closed;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		String target = name.substring(name.indexOf("://") + 3);
		if (target.length() == 0 || ":".equals(target)) {
			throw new IllegalArgumentException("No number or port: " + name);
		}
		Connection connection = new Connection();
		if (target.startsWith(":")) {
			connection.port = Integer.parseInt(target.substring(1));
			synchronized (listening) {
				if (listening.containsKey(new Integer(connection.port))) {
					throw new IOException("Port in use: " + connection.port);
				}
				listening.put(new Integer(connection.port), connection);
			}
		} else {
			connection.address = "sms://" + target;
		}
		return connection;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("Only text messages: " + type);
		}
		return new Text(address, null);
	}

	public void send(Message message) throws IOException {
		if (closed) {
			throw new IOException("Connection closed");
		}
		String to = message.getAddress();
		if (to == null || !to.startsWith("sms://")) {
			throw new IllegalArgumentException("No address: " + to);
		}
		to = to.substring(6);
		int colon = to.indexOf(':');
		int toPort = colon < 0 ? -1 : Integer.parseInt(to.substring(colon + 1));
		String number = colon < 0 ? to : to.substring(0, colon);
		String text = ((TextMessage) message).getPayloadText();
		System.out.println("SMS to " + number + " port " + toPort + ": " + text);
		sent.addElement("SMS to " + number + " port " + toPort + ": " + text);
		// Any port delivers here whatever the number, whereas a real network routes the message to
		// that number's phone.
		if (toPort >= 0) {
			deliver(OWN_NUMBER, toPort, text);
		}
	}

	/**
	 * Hands an incoming message to the connection listening on the port.
	 * @return false if none listens there
	 */
	public static boolean deliver(String from, int port, String text) {
		Connection receiver;
		synchronized (listening) {
			receiver = (Connection) listening.get(new Integer(port));
		}
		if (receiver == null) {
			return false;
		}
		synchronized (receiver.inbox) {
			receiver.inbox.addElement(new Text("sms://" + from, text));
			receiver.inbox.notifyAll();
		}
		return true;
	}

	public Message receive() throws IOException {
		if (port < 0) {
			throw new IOException("Not a listening connection");
		}
		synchronized (inbox) {
			while (inbox.isEmpty()) {
				// Closing during the wait gives a plain IOException here; WMA specifies
				// InterruptedIOException.
				if (closed) {
					throw new IOException("Connection closed");
				}
				try {
					inbox.wait();
				} catch (InterruptedException e) {
					throw new IOException("Interrupted");
				}
			}
			Message message = (Message) inbox.elementAt(0);
			inbox.removeElementAt(0);
			return message;
		}
	}

	public void close() {
		synchronized (listening) {
			if (port >= 0 && listening.get(new Integer(port)) == this) {
				listening.remove(new Integer(port));
			}
		}
		synchronized (inbox) {
			closed = true;
			inbox.notifyAll();
		}
	}

	private static class Text implements TextMessage {
		private final String address;
		private String text;

		Text(String address, String text) {
			this.address = address;
			this.text = text;
		}

		public String getAddress() {
			return address;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
