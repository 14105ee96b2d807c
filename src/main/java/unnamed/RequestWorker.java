/*
 * Background thread that sends queued PackRequests one at a time, always taking the head of the
 * queue. A POST writes the parameters as a UTF-8 form body; a GET appends them to the URL after
 * '?'. The whole response is buffered and handed to the listener's onData, then the request is
 * removed. On failure the listener is told, the retry count drops, and the request stays at the
 * head to be tried again at once until its retries run out. With an empty queue the thread waits
 * on itself until wakeUp is called.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class RequestWorker extends Thread {

    Vector queue;
    private final BackgroundRunner owner;

    RequestWorker(BackgroundRunner owner) {
        this.owner = owner;
        queue = new Vector();
    }

    public void run() {
        PackRequest req;
        while (true) {
            while (queue.size() > 0) {
                req = getRequest(0);
                HttpConnection connection = null;
                InputStream is = null;
                try {
                    if (req.isPost()) {
                        // Content-Length is taken from the UTF-8 bytes, not the string's character
                        // count, so it matches what is written.
                        byte[] data = req.params.getBytes("UTF-8");
                        connection = (HttpConnection) Connector.open(req.url, Connector.READ_WRITE);
                        connection.setRequestMethod(HttpConnection.POST);
                        connection.setRequestProperty("Content-Type", "text/plain");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.setRequestProperty("User-Agent", "" + System.getProperty("MIDlet-Name") + '/'
                                + System.getProperty("MIDlet-Version"));
                        connection.setRequestProperty("Content-Length", Integer.toString(data.length));

                        OutputStream out = connection.openOutputStream();
                        out.write(data);
                        out.close();
                    } else {
                        // For GET the params become the query string, appended as they stand with
                        // no encoding here.
                        connection = (HttpConnection) Connector.open(req.url + "?" + req.params, Connector.READ_WRITE, true);
                        connection.setRequestMethod(HttpConnection.GET);
                        connection.setRequestProperty("Content-Type", "text/plain");
                    }
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    int ch;

                    byte[] data = new byte[1024];

                    is = connection.openInputStream();
                    while ((ch = is.read(data)) > 0) {
                        bs.write(data, 0, ch);
                    }

                    if (req.listener != null) {
                        try{
                            req.listener.onData(req, bs.toByteArray());
                        } catch(Exception ex){
                            //listener errors are ignored
                        }
                    }
                    //remove handled request
                    remove(req);
                } catch (Throwable t) {
                    //we need to handle request failure
                    if (req.listener != null) {
                        // A SecurityException goes to onComplete rather than onError; either way
                        // the retry countdown below still runs.
                        if (t instanceof SecurityException) {
                            req.listener.onComplete(req);
                        } else {
                            req.listener.onError(req, t);
                        }
                    } else {
                        Log.log("DataPackerManager", 2, null, t);
                    }
                    // A request given retries 2 fails three times in all: the count goes 1, 0,
                    // then -1, and only then is it removed.
                    req.retries--;
                    if (req.retries < 0) {
                        //no more chances!
                        remove(req);
                    }
                    if (connection != null) {
                        try {
                            //release connection
                            connection.close();
                        } catch (Throwable g) {
                        }
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable g) {
                        }
                    }
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (Throwable g) {
                        }
                    }
                }
            }
            // The size is rechecked under the lock, so a request enqueued while the loop was
            // finishing is sent without waiting; otherwise the thread sleeps until wakeUp notifies
            // it.
            synchronized (this) {
                try {
                    if (queue.size() == 0) {
                        wait();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public synchronized void wakeUp() {
        notify();
    }

    /**
     * Adding a request does not notify the thread; if it is waiting, wakeUp must be called after
     * enqueue for the request to be sent.
     */
    void enqueue(PackRequest pRequest) {
        synchronized (this) {
            queue.addElement(pRequest);
        }
    }

    PackRequest getRequest(int pos) {
        synchronized (this) {
            return (PackRequest) this.queue.elementAt(pos);
        }
    }

    void remove(PackRequest req) {
        synchronized (this) {
            queue.removeElement(req);
        }
    }
}
