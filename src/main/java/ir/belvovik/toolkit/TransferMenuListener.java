/*
 * Handles picks in the transfer menu. "back" runs the back command; any other item's user data
 * selects text from the form. That text goes into a small generated HTML page holding an SMS link,
 * when a "transfersms" parser is registered, and a back link, and the parsed page is pushed onto
 * the page stack.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.HtmlPageBuilder;
import unnamed.LineReader;
import unnamed.SelectListener;
import unnamed.StringCharReader;
import unnamed.Widget;

class TransferMenuListener implements SelectListener {
	private final TextPageScreen form;
	
	TransferMenuListener(TextPageScreen form) {
		this.form = form;
	}

	public void onEvent(Event event) {
		AppConfig config = AppConfig.getInstance();
		Widget w = (Widget)event.getSource();
		Object data = w.getUserData();
		
		if ("back".equals(data)) {
			Midlet.instance.doCommand("back");
		}
		else {
			String smsBody = form.getTextContent(data);
			
			StringBuffer fakePage = new StringBuffer();
			fakePage.append("<html><body>");
			if (Midlet.instance.getParsers().containsKey("transfersms")) {
				// The w: link carries the encoded text as its argument for the transfersms parser.
				fakePage.append("<a class='sms' href='w:transfersms::");
				fakePage.append(Midlet.instance.encodeString(smsBody));
				fakePage.append("'>");
				fakePage.append(config.unescape("transfer.sms")).append("</a>");
			}
			fakePage.append("<a class='back' href='c:back'>").append(AppConfig.getInstance().unescape("back")).append("</a>");
			fakePage.append("</body></html>");
			
			unnamed.HtmlPageBuilder parser = new unnamed.HtmlPageBuilder();
			Midlet.instance.getPaging().pushPage(parser.parseReader(new LineReader(new StringCharReader(fakePage.toString())), new Object[0]));
		}
	}

}
