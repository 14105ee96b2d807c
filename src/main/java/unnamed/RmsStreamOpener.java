package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

final class RmsStreamOpener implements ResourceLoader {
    public boolean exists(String url) {
        return url.startsWith("rms://");
    }

    public InputStream open(String url) throws IOException {
        String path = url.substring(6);
        String[] parts = StringUtil.splitByChar(path, ':');
        if (parts.length == 2) {
            byte[] data = null;
            RecordStore record = null;
            try {
                record = RecordStore.openRecordStore(parts[0], false);
                data = record.getRecord(Integer.parseInt(parts[1]));
            } catch (Exception e) {
                // Any open or read failure, including a non-numeric id, becomes an IOException
                // carrying only the message.
                throw new IOException(e.getMessage());
            } finally {
                try {
                    // If opening failed, record is null and the failure here is ignored.
                    record.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
            return new ByteArrayInputStream(data);
        } else
            throw new IOException("Error in URL: " + url);
    }
}
