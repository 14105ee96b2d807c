/*
 * Thread whose run calls work once on the given Worker.
 */
package ir.belvovik.toolkit;

class WorkerThread extends Thread {
	private final Worker worker;
	
	WorkerThread(Worker worker) {
		this.worker = worker;
	}
	
	public void run() {
		worker.work();
	}
	
}
