/*
 * Runs extra commands by key: registering an SMS receiver, reading or submitting the last form,
 * sending SMS, sending HTTP POST or GET, and filling text templates. Follow-up results come
 * through callback listeners that keep the original params array, so params beyond those read here
 * carry actions for them. templateloader reads values from a resource and re-enters
 * dispatchCommand with "template". Only the form "element" path returns a string; every other path
 * returns null.
 */
package ir.belvovik.toolkit;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Log;
import unnamed.PackRequest;
import unnamed.PlatformDetector;
import unnamed.PopupWindow;
import unnamed.ResourceLocator;
import unnamed.ScrollableContainer;
import unnamed.SmsMessage;
import unnamed.StringUtil;

public class ExtraCommand implements CommandHandler {

	public Object dispatchCommand(String commandKey, String[] params) {
		AppConfig config = AppConfig.getInstance();
		if ("receivesms".equals(commandKey)) {
			// params[0] is the port, parsed after digit normalising, and Integer.parseInt throws
			// on a non-numeric port. params[1] goes to the receive listener, and the optional
			// params[2] and params[3] are "true" flags.
			String port = unnamed.StringUtil.normalizeDigits(Midlet.instance.processArg(params[0]));
			String message = params[1];
			boolean deliveryReport = false;
			boolean allowReplies = false;
			if (params.length > 2) allowReplies = "true".equals(Midlet.instance.processArg(params[2]));
			if (params.length > 3) deliveryReport = "true".equals(Midlet.instance.processArg(params[3]));
			
			// allowReplies picks 1 or -1 as the first argument to registerReceiver.
			Midlet.instance.getSmsManager().registerReceiver(allowReplies?1:-1,
					Integer.parseInt(port),
					new SmsReceiveListener(this, message, params),
					deliveryReport);
		}
		else if ("form".endsWith(commandKey)) {
			// Works on the last form shown, and nothing happens without one; params[0] selects
			// element, loadcombo or send.
			ScrollableContainer container = Midlet.instance.getLastForm();
			if (container != null) {
				Hashtable elems = TransferScreen.collectFormValues(container);
				String method = Midlet.instance.processArg(params[0]);
				// Returns the value for the id in params[1] as text, or "" when that id has no
				// value.
				if ("element".equals(method)) {
					if (params.length > 1) {
						String id = Midlet.instance.processArg(params[1]);
						Object value = elems.get(id);
						return (value == null)?"":value.toString();
					}
				}
				else if ("loadcombo".equals(method)) {
					if (params.length > 2) {
						String id = Midlet.instance.processArg(params[1]);
						String url = Midlet.instance.processArg(params[2]);
						TransferScreen.setComboOptions(container, id, url);
					}
				}
				else if ("send".equals(method)) {
					// A form with no collected values sends nothing. params[1] is the target: sms,
					// http or properties.
					if (elems.size() > 0) {
						String target = Midlet.instance.processArg(params[1]);
						if ("sms".equals(target) || "http".equals(target)) {
							StringBuffer buffer = new StringBuffer();
							Enumeration keys = elems.keys();
							while (keys.hasMoreElements()) {
								Object key = keys.nextElement();
								// For sms each pair is key=value plus a newline. For http only the
								// value is URL-encoded and then followed by "&", and a value that
								// fails to encode leaves a bare "key=". Hashtable key order is
								// unspecified, so field order can vary.
								buffer.append(key).append("=");
								if ("sms".equals(target)) {
									buffer.append(elems.get(key)).append("\n");
								}
								else if ("http".equals(target)) {
									try {
										buffer.append(StringUtil.urlEncode(elems.get(key).toString())).append("&");
									}
									catch (Exception e) {}
								}
							}
							StringBuffer action = new StringBuffer();
							if ("sms".equals(target)) {
								// params[2] is the phone number for sms or the URL for http. The
								// built action carries the wait text and the three outcome
								// messages.
								action.append("c:sendsms:").append(Midlet.instance.encodeString(buffer.toString())).append(":");
								action.append(Midlet.instance.processArg(params[2])).append(":0:");
							}
							else if ("http".equals(target)) {
								action.append("c:sendpost:").append(Midlet.instance.encodeString(buffer.toString())).append(":");
								action.append(Midlet.instance.encodeString(Midlet.instance.processArg(params[2]))).append(":");
							}
							action.append(config.unescape("pleasewait")).append("...").append(":");
							action.append("{c:message1:").append(config.unescape("transfer.sent")).append(":3}:");
							action.append("{c:message1:").append(config.unescape("transfer.fail")).append(":3}:");
							action.append("{c:message1:").append(config.unescape("transfer.permission")).append(":3}");
							Midlet.instance.processAction(action.toString());
						}
						else if ("properties".equals(target)) {
							Enumeration keys = elems.keys();
							while (keys.hasMoreElements()) {
								Object key = keys.nextElement();
								// Each form value is copied into config under its field name.
								AppConfig.getInstance().setProperty(key.toString(),
										elems.get(key).toString());
							}
							AppConfig.getInstance().hasProperties();
						}
					}
				}
			}
		}
		else if ("sendsms".endsWith(commandKey)) {
			// Nothing happens without SMS support. params[0] is the body, params[1] the number,
			// params[2] an optional port defaulting to 0, and params[3] optional wait text;
			// SmsSendCallback gets the whole array.
			if (PlatformDetector.hasSms()) {
				int port = 0;
				if (params.length > 2) port = StringUtil.parseInt(Midlet.instance.processArg(params[2]));
				PopupWindow waitPopup = null;
				if (params.length > 3) {
					String message = Midlet.instance.processArg(params[3]);
					if (message.length() > 0) {
						waitPopup = new PopupWindow(message, -1);
						waitPopup.show(Midlet.instance.getPaging());
					}
				}
				String phoneNumber = Midlet.instance.processArg(params[1]);
				String message = Midlet.instance.processArg(params[0]);
	
				SmsMessage sms = new SmsMessage(StringUtil.normalizeDigits(phoneNumber), message,
						port, 0, new SmsSendCallback(this, params, waitPopup));
				Midlet.instance.getSmsManager().send(sms);
			}
		}
		else if ("sendpost".equals(commandKey) || "sendget".equals(commandKey)) {
			// params[0] is the data, params[1] the URL and params[2] optional wait text. The
			// request is a POST only for "sendpost", and SendDataListener reads params[3] to
			// params[5].
			PopupWindow waitPopup = null;
			if (params.length > 2) {
				String message = Midlet.instance.processArg(params[2]);
				if (message.length() > 0) {
					waitPopup = new PopupWindow(message, -1);
					waitPopup.show(Midlet.instance.getPaging());
				}
			}
			String url = Midlet.instance.processArg(params[1]);
			String data = Midlet.instance.processArg(params[0]);
			
			PackRequest c = new PackRequest(url,
					data, ("sendpost".equals(commandKey)),
					0, new SendDataListener(this, params, waitPopup));
			Midlet.instance.getDataPacketManager().enqueue(c);
		}
		else if ("template".equals(commandKey)) {
			try {
				String resFilename = Midlet.instance.processArg(params[0]);
				String nextAction = Midlet.instance.processArg(params[1]);
				// params[0] names the resource and params[1] is the follow-up action. Each
				// params[i] from index 2 replaces {#template_param_(i-1)}, so params[2] fills
				// placeholder 1.
				unnamed.ResourceLocator res = new unnamed.ResourceLocator(resFilename);
				String content = unnamed.StringUtil.bytesToString(res.readBytes());
				// fill in the given parameters
				for (int i=2; i<params.length; ++i) {
					content = unnamed.StringUtil.replaceAll(content,
							"{#template_param_" + (i-1) + "}",
							params[i]);
				}
				// drop the bracketed sections whose parameters were not given
				int idxStart = -1;
				// Each unfilled placeholder removes its whole enclosing bracket section: the scan
				// goes back to the '[' and forward to the matching ']', cuts both inclusive, and
				// resumes just before the cut. For example "a[x={#template_param_3}]b" becomes
				// "ab". A placeholder outside any brackets makes substring throw, and the catch
				// below logs it.
				while ((idxStart = content.indexOf("{#template_param_", idxStart+1)) > -1) {
					int idxEnd = findClosingBracket(content, ']', '[', idxStart);
					int idxStart2 = findOpeningBracket(content, '[', ']', idxStart);
					content = content.substring(0, idxStart2) + content.substring(idxEnd+1);
					idxStart = idxStart2 - 1;
				}
				// Brackets left around filled sections are stripped, so their contents stay.
				content = unnamed.StringUtil.replaceAll(content, "[", "");
				content = unnamed.StringUtil.replaceAll(content, "]", "");
				// The text becomes an inline content: URL, with the colon backslash-escaped inside
				// the action string, and it replaces #template_url in the follow-up action.
				String contentUrl = "content\\:" + Midlet.instance.encodeString(content);
				nextAction = unnamed.StringUtil.replaceAll(nextAction, "#template_url", contentUrl);
				Midlet.instance.processAction(nextAction);
			}
			catch (Exception e) {
				unnamed.Log.log("ExtraCommand", 2, "template", e);
			}
		}
		else if ("templateloader".equals(commandKey)) {
			try {
				// params[2] names a resource whose lines become the template values; params[0] and
				// params[1] pass through as the template resource and the action.
				String resFilename = Midlet.instance.processArg(params[2]);
				unnamed.ResourceLocator res = new unnamed.ResourceLocator(resFilename);
				String content = unnamed.StringUtil.bytesToString(res.readBytes());
				String[] lines = unnamed.StringUtil.split(content, "\n");
				String[] templateParams = new String[lines.length+2];
				templateParams[0] = params[0];
				templateParams[1] = params[1];
				for (int i=0; i<lines.length; ++i) {
					// A literal \n in a line becomes a newline and \\ becomes one backslash, so
					// values can hold line breaks.
					lines[i] = unnamed.StringUtil.replaceAll(lines[i], "\\n", "\n");
					lines[i] = unnamed.StringUtil.replaceAll(lines[i], "\\\\", "\\");
					templateParams[i+2] = lines[i];
				}
				dispatchCommand("template", templateParams);
			}
			catch (Exception e) {
				unnamed.Log.log("ExtraCommand", 2, "templateloader", e);
			}
		}
		return null;
	}
	
	/**
	 * Scans forward from start at nesting depth 1 and returns the closing char that brings the
	 * depth to 0. If the end comes first, it returns the last closing char seen, or -1 if there
	 * was none.
	 */
	private static int findClosingBracket(String s, int closingChar,
			int openingChar, int start) {
		final int n = s.length(); 
        int p = -1;
        int nested = 1;
        
        int i = start;
        while (i < n && nested > 0) {
            if (s.charAt(i) == closingChar) {
                --nested;
                p = i;
            }
            else if (s.charAt(i) == openingChar)
                ++nested;
            ++i;
        }
        return p;
    }
    
    /**
     * Mirror of findClosingBracket that scans backward from start to the opening char that closes
     * the nesting, or -1.
     */
    private static int findOpeningBracket(String s, int openingChar,
			int closingChar, int start) {
        int p = -1;
        int nested = 1;
        
        int i = start;
        while (i >= 0 && nested > 0) {
            if (s.charAt(i) == openingChar) {
                --nested;
                p = i;
            }
            else if (s.charAt(i) == closingChar)
                ++nested;
            --i;
        }
        return p;
    }

}
