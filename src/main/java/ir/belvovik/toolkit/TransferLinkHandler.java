/*
 * Answers the transfer menu items. "back" runs c:back. Any other item builds a small HTML page in
 * a string and pushes it: an SMS link carrying that item's text from the screen, if SMS is
 * available, and a back link.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.HtmlPageBuilder;
import unnamed.LineReader;
import unnamed.SelectListener;
import unnamed.StringCharReader;
import unnamed.Widget;

/**
 * The items of a TransferScreen's transfer menu: "back" closes the menu,
 * "page"/"total" open a page that sends the screen's text on.
 */
class TransferLinkHandler implements SelectListener {
	private final TransferScreen form;

	TransferLinkHandler(TransferScreen form) {
		this.form = form;
	}

	public void onEvent(Event event) {
		AppConfig config = AppConfig.getInstance();
		Object data = ((Widget) event.getSource()).getUserData();
		if ("back".equals(data)) {
			Midlet.instance.doCommand("back");
			return;
		}
		StringBuffer page = new StringBuffer("<html><body>");
		// The SMS link appears only when startApp registered the transfersms page type, which
		// happens on platforms with SMS.
		if (Midlet.instance.getParsers().containsKey("transfersms")) {
			page.append("<a class='sms' href='w:transfersms::");
			// The text is escaped so its colons and semicolons stay inside the body argument,
			// which comes after the empty number.
			page.append(Midlet.instance.encodeString(form.getTextContent(data)));
			page.append("'>").append(config.unescape("transfer.sms")).append("</a>");
		}
		page.append("<a class='back' href='c:back'>").append(config.unescape("back")).append("</a>");
		page.append("</body></html>");
		Midlet.instance.getPaging().push(new HtmlPageBuilder().parseReader(
				new LineReader(new StringCharReader(page.toString())), new Object[0]));
	}
}
