/*
 * Creates one RequestWorker on the first submit and starts it; later submits queue onto that same
 * worker and wake it.
 */
package unnamed;

/*
 * Executes submitted requests on a background worker thread.
 * 
 */
public class BackgroundRunner {

  private static final Object readLock = new Object();

  private static final Object writeLock = new Object();

  private RequestWorker worker;

  public void submit(PackRequest request) {
    if (worker == null) {
      worker = new RequestWorker(this);
      // The request is queued before start, so it is already waiting when the worker thread
      // begins.
      worker.enqueue(request);
      worker.start();
    } else {
      worker.enqueue(request);
      worker.wakeUp();
    }
  }

  public void enqueue(PackRequest request) {
    submit(request);
  }

}
