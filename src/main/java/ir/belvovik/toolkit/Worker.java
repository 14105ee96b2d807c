package ir.belvovik.toolkit;

/** A piece of work run by a WorkerThread. */
public interface Worker {
	/**
	 * Takes and returns nothing, so the implementation must pass on its own results and errors.
	 */
	void work();
}
