package unnamed;

/**
 * Callbacks for a PackRequest; each one receives the request it concerns.
 */
public interface ResponseListener
{
    /**
     * Called when an error occurs.
     *
     * @param e The error object.
     * @param request The request.
     */
    public void onError(PackRequest request, Throwable e);

    /**
     * Called when the request is completed successfully.
     *
     * @param request The request.
     */
    public void onComplete(PackRequest request);
    
    /**
     * Called when incoming bytes arrive.
     *
     * @param request The request.
     */
    public void onData(PackRequest request, byte[] buf);
}
