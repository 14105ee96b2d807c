/*
 * Prints a non-null message to standard output, and the stack trace of a non-null throwable.
 */
package unnamed;

public class Log {

	public static void log(String tag, int level, String message, Throwable throwable) {
		if (message != null) {
			System.out.println("message: " + message);
		}

		if (throwable != null) {
			throwable.printStackTrace();
		}
	}
}
