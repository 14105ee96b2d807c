package ir.belvovik.toolkit;

/**
 * Runs the commands (c:name:params) registered under its names.
 */
public interface CommandHandler {

	/** @param params the raw parameters, braces and escapes intact */
	Object dispatchCommand(String name, String[] params);
}
