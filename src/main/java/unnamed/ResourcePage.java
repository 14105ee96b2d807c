/*
 * Abstract page that builds a LocalizedForm from a resource folder named by the first argument. It
 * also reads optional text settings from that folder's CHARS file. The form's content reports
 * focus to this page, and the values read are exposed through getters.
 */
package unnamed;

import ir.belvovik.toolkit.LocalizedForm;
import ir.belvovik.toolkit.Midlet;

import java.io.InputStream;

public abstract class ResourcePage extends PageParser implements SelectListener {
    private String basePath = null;
    private String keptChars;
    private String foldFrom;
    private String foldTo;
    private Object[] args;

    public Widget parseUrl(String url, Object[] args) {
        return super.parseUrl(url, args);
    }

    public Widget parse(Context context, Object[] args) {
        // Null or empty args give no page; otherwise the args are kept for getArgs.
        if (args == null || args.length <= 0) {
            return null;
        }
        this.args = args;
        this.basePath = Midlet.instance.processArg(args[0].toString());
        // Ensures a trailing slash so that "CHARS" is read as a file inside the folder, e.g.
        // "/dict" becomes "/dict/" and the file "/dict/CHARS".
        if (!this.basePath.endsWith("/")) {
            this.basePath = new StringBuffer().append(this.basePath).append("/").toString();
        }
        // Direction defaults to the app's paging direction. A second argument of "rtl" forces 1,
        // and any other value gives 0.
        int direction = Midlet.instance.getPaging().getDirection();
        if (args.length > 1) {
            direction = "rtl".equals(Midlet.instance.processArg(args[1])) ? 1 : 0;
        }
        LocalizedForm form = new LocalizedForm(this.basePath, direction);
        form.getContent().addFocusListener(this);
        InputStream stream = getClass().getResourceAsStream(new StringBuffer().append(this.basePath).append("CHARS").toString());
        // Without a CHARS file, keptChars is null while foldFrom and foldTo keep any earlier
        // values.
        if (stream == null) {
            this.keptChars = null;
        } else {
            try {
                LineReader reader = new LineReader(stream, "enc");
                // The first line is skipped. The second becomes keptChars with a newline, a
                // zero-width non-joiner and a space appended, and lines three and four are the
                // fold pair.
                reader.readLine();
                this.keptChars = new StringBuffer().append(reader.readLine()).append("\n\u200c ").toString();
                this.foldFrom = reader.readLine();
                this.foldTo = reader.readLine();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (Exception ex) {
                }
            }
        }
        return form;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public String getKeptChars() {
        return this.keptChars;
    }

    public String getFoldFrom() {
        return this.foldFrom;
    }

    public String getFoldTo() {
        return this.foldTo;
    }
}
