/*
 * Carries one HTTP request for the worker thread: URL, parameter string, POST or GET choice,
 * listener and a retry count that the worker decrements on each failure; toString prints only URL
 * and params.
 */
package unnamed;

public class PackRequest {

    String url;
    String params;
    ResponseListener listener;
    boolean post;
    int retries;

    public PackRequest(String url, String params, boolean post, int retries, ResponseListener listener) {
        this.url = url;
        this.params = params;
        this.post = post;
        this.retries = retries;
        this.listener = listener;
    }

    public boolean isPost() {
        return this.post;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("\t[\n");
        b.append("\t\tURL   : ").append(url).append("\n");
        b.append("\t\tparams: ").append(params).append("\n");
        b.append("\t]");
        return b.toString();
    }
}
