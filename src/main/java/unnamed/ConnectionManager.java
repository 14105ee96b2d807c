/*
 * Sends SMS messages through one background worker that is created lazily, and keeps a list of
 * port threads that listen for incoming messages. Every send goes through enqueue, which creates
 * and starts the worker on first use and wakes it on later calls. Port registration and closeAll
 * both run under one class-wide lock that guards the port list. openPort adds a port only when its
 * number is not already listed.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ConnectionManager {

	private static final Object lock = new Object();

	private SendWorker worker;
	private Vector ports = new Vector();

	/**
	 * The first message is queued before the worker starts, so the worker has work waiting when it
	 * begins; later messages are queued and the running worker is woken.
	 */
	public void enqueue(SmsMessage message) {
		if (worker == null) {
			worker = new SendWorker(this);
			worker.enqueue(message);
			worker.start();
		} else {
			worker.enqueue(message);
			worker.wake();
		}
	}

	public void send(SmsMessage message) {
		enqueue(message);
	}

	public void registerReceiver(int type, int port, SmsListener listener, boolean dup) {
		openPort(type, port, listener, dup);
	}

	/**
	 * A port already listed is reused only when dup is true: its thread takes the new type and
	 * listener, and the listener gets onProgress(port) with any exception ignored. Without dup, a
	 * listed port throws. Only an unlisted port gets a new PortThread, which is started.
	 */
	public void openPort(int type, int port, SmsListener listener, boolean dup) {
		synchronized (lock) {
			for (int i = 0; i < ports.size(); i++) {
				PortThread current = (PortThread) ports.elementAt(i);
				if (current.port == port) {
					if (dup) {
						current.kind = type;
						current.listener = listener;
						if (current.listener != null) {
							try {
								current.listener.onProgress(port);
							} catch (Exception ignore) {
							}
						}
						return;
					} else {
						throw new IllegalArgumentException(new StringBuffer().append("Por already use: ").append(port).toString());
					}
				}
			}
			PortThread handler = new PortThread(this,
					type, port, listener);
			ports.addElement(handler);
			handler.start();
		}
	}

	/**
	 * An IOException on one connection is printed and skipped, so the remaining ports are still
	 * closed; the threads stay in the list.
	 */
	public void closeAll() {
		synchronized (lock) {
			for (Enumeration e = ports.elements(); e.hasMoreElements();) {
				PortThread portThread = (PortThread) e.nextElement();
				try {
					portThread.connection.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Exposes the class-wide lock that guards the port list.
	 */
	static Object getLock() {
		return lock;
	}

	static Vector getPorts(ConnectionManager manager) {
		return manager.ports;
	}
}
