/*
 * Resource loader for http: and https: paths. exists only checks the scheme prefix, and open wraps
 * the input stream of a read-only HTTP connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpStreamSource implements ResourceLoader {
    HttpStreamSource() {
    }

    @Override // unnamed.ResourceLoader
    public boolean exists(String path) {
        return path.startsWith("http:") || path.startsWith("https:");
    }

    @Override // unnamed.ResourceLoader
    public InputStream open(String path) throws IOException {
        final HttpConnection connection = (HttpConnection) Connector.open(path, Connector.READ);
        final InputStream in = connection.openInputStream();
        // the connection is closed with its stream
        return new InputStream() {
            public int read() throws IOException {
                return in.read();
            }

            public int read(byte[] b, int off, int len) throws IOException {
                return in.read(b, off, len);
            }

            public int available() throws IOException {
                return in.available();
            }

            // The finally block closes the connection even when closing the stream throws. The
            // caller must close the returned stream to release both.
            public void close() throws IOException {
                try {
                    in.close();
                } finally {
                    connection.close();
                }
            }
        };
    }
}
