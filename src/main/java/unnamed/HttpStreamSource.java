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
        return ((HttpConnection) Connector.open(path, 1)).openInputStream();
    }
}
