/*
 * Handles the chooseroot command away from the caller's thread. It lists the file system roots as
 * HTML links under an optional title taken from args[0], shows the page through a w:html action,
 * and runs a fallback action if listing fails.
 */
package ir.belvovik.toolkit.parser.file;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.Midlet;

import java.util.Enumeration;

import javax.microedition.io.file.FileSystemRegistry;

import unnamed.Log;
import unnamed.StringUtil;

class RootListThread extends Thread {

	private final String command;

	private final String[] args;

	private final FileCommand owner;

	RootListThread(FileCommand owner, String command, String[] args) {
		this.owner = owner;
		this.command = command;
		this.args = args;
	}

	public void run() {
		if ("chooseroot".equals(command)) {
			String title = Midlet.instance.processArg(args[0]);
			try {
				Enumeration e = FileSystemRegistry.listRoots();
				StringBuffer sb = new StringBuffer();
				sb.append("<html><body>");
				if (title.length() > 0) {
					sb.append("<p>").append(title).append("</p>");
				}
				while (e.hasMoreElements()) {
					Object file = e.nextElement();
					// Spaces in the root become %20 before encoding, and args[1] is a link
					// template whose {#root_folder} takes that value, so a root named "SD Card/"
					// is inserted as the encoded "SD%20Card/". Without args[1] the href is empty.
					String param = Midlet.instance.encodeString(StringUtil
							.replaceAll(file.toString(), " ", "%20"));
					sb.append("<a class='folder' href='");
					if (args.length > 1) {
						sb.append(StringUtil.replaceAll(args[1],
								"{#root_folder}", param));
					}
					sb.append("'>").append(file).append("</a>");
				}
				sb.append("<a class='back' href='c:back'>").append(
						AppConfig.getInstance().unescape("back")).append("</a>");
				sb.append("</body></html>");
				Midlet.instance.processAction("w:html:{content\\:"
						+ Midlet.instance.encodeString(sb.toString()) + "}");
			} catch (SecurityException se) {
				// args[3] runs when access to the roots is denied, and args[2] runs on any other
				// failure.
				if (args.length > 3) {
					Midlet.instance.processAction(args[3]);
				}
			} catch (Throwable e) {
				if (args.length > 2) {
					Midlet.instance.processAction(args[2]);
				}
				Log.log("FileCommand", 1,
						"Error in sending message", e);
			}
		}
	}

}
