/*
 * Hands every command to a new RootListThread and returns null at once, without waiting for it.
 */
package ir.belvovik.toolkit.parser.file;

import ir.belvovik.toolkit.CommandHandler;

public class FileCommand implements CommandHandler {

	public synchronized Object dispatchCommand(String name,String[] args) {
		new RootListThread(this, name, args).start();
		return null;
	}

}
