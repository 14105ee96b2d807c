/*
 * Builds an activation page and checks activation codes against a per-install random number.
 * parseStream runs first: it fixes that number in the stored config under "activation_random",
 * shows the device hash joined to it, and adds fields for serial and code plus optional SMS, phone
 * and web items. onEvent either sends the device data by SMS or verifies the entered code.
 * verifyCode stores an accepted code and serial, and dispatchCommand rechecks those stored values,
 * returning "true" or an empty string.
 */
package ir.belvovik.toolkit;

import java.io.InputStream;
import java.util.Random;

import unnamed.ChoiceBox;
import unnamed.Context;
import unnamed.Event;
import unnamed.LineDivider;
import unnamed.PageParser;
import unnamed.SelectListener;
import unnamed.StringUtil;
import unnamed.TextInput;
import unnamed.Widget;

// Registration form: shows the device code and checks the entered activation code.
public class ActivationForm extends unnamed.PageParser implements SelectListener, CommandHandler {
	/**
	 * Random part of the device code, read back from config so it stays the same across runs once
	 * stored.
	 */
	private int randomCode;
	private String postUrl;
	private String deviceHash;
	private TextInput serialField;
	private TextInput codeField;

	/**
	 * args[0] is the action run after a successful check. args[1] to args[3] pass through
	 * processArg to give the SMS number, phone number and web address, and each of those items is
	 * added only when its value is non-empty.
	 */
	public unnamed.Widget parseStream(InputStream is, Object[] args) {
		AppConfig config = AppConfig.getInstance();
		this.postUrl = args[0].toString();

		this.deviceHash = Integer.toString(Midlet.instance.getHashCode());
		String deviceKey = "activation_random";
		String randomKey = config.getProperty(deviceKey);
		// Only on first use: nextInt(10000)+500 gives 500 to 10499, which is saved so the shown
		// code and the later check use the same number.
		if (randomKey == null) {
			randomCode = (new Random()).nextInt(10000) + 500;
			randomKey = Integer.toString(randomCode);
			config.setProperty(deviceKey, randomKey);
		}
		// Parsed even when freshly generated, so both paths leave randomCode set from the stored
		// string.
		randomCode = Integer.parseInt(randomKey);
		
		TransferScreen list = new TransferScreen(true);
		list.addLinkItem(translate("intro".toCharArray()));
		list.addLinkItemWithArg(translate("device_code".toCharArray()) + ":", "title");
		list.addLinkItemWithArg(deviceHash + "-" + randomKey, "title").setMirrorMode(0);
		list.addLinkItem(translate("serial".toCharArray()) + ":");
		list.getContent().addChild(this.serialField = new TextInput());
		this.serialField.setMirrorMode(0);
		list.getContent().addChild(new LineDivider(2));
		list.addLinkItemWithArg(translate("get_code".toCharArray()), "title");
		
		ActionDispatcher dispatchListener = new ActionDispatcher();
		
		String smsNumber = Midlet.instance.processArg(args[1]);
		String phoneNumber = Midlet.instance.processArg(args[2]);
		String url = Midlet.instance.processArg(args[3]);
		System.out.println(smsNumber + " " + phoneNumber + " " + url);
		if (smsNumber != null && smsNumber.length() > 0) {
			ChoiceBox item = list.addTextItem(config.unescape("sms"), "sms");
			item.setUserData("sms");
			item.setSelectListener(this);
			// The SMS number is parked in config because this item's user data is the marker
			// "sms", not the number; onEvent reads it back.
			config.setProperty("temp_sms", smsNumber);
		}
		if (phoneNumber != null && phoneNumber.length() > 0) {
			ChoiceBox item = list.addTextItem(config.unescape("phone"), "call");
			item.setUserData(phoneNumber + "");
			item.setSelectListener(dispatchListener);
		}
		if (url != null && url.length() > 0) {
			ChoiceBox item = list.addTextItem(config.unescape("internet"), "web");
			item.setUserData(url);
			item.setSelectListener(dispatchListener);
		}
		list.addLinkItem(translate("code".toCharArray()) + ":");
		list.getContent().addChild(this.codeField = new TextInput());
		this.codeField.setMirrorMode(0);
		list.addTextItem(config.unescape("register.verify"), "text").setSelectListener(this);
		ChoiceBox exitItem = list.addTextItem(config.unescape("exit"), "exit");
		exitItem.setUserData("c:exit");
		exitItem.setSelectListener(dispatchListener);
		return list;
	}

	public Widget parse(Context context, Object[] args) {
		return null;
	}
	
	public String translate(char[] key) {
		return AppConfig.getInstance().unescape("register." + new String(key));
	}

	/**
	 * Any selection whose source data is not "sms", here the verify item, leads to verifyCode.
	 */
	public void onEvent(Event event) {
		AppConfig config = AppConfig.getInstance();
		if ("sms".equals(((Widget)event.getSource()).getUserData())) {
			// get the phone number to send the data
			String smsNumber = config.getProperty("temp_sms");
			StringBuffer buffer = new StringBuffer();
			String deviceSerial = serialField.getText();
			// The body is key=value lines split by newlines, with no newline after the serial.
			buffer.append("version=").append(1).append("\n");
			buffer.append("hashcode=").append(this.deviceHash).append("\n");
			buffer.append("randcode=").append(this.randomCode).append("\n");
			buffer.append("serial=").append(serialField.getText());
			// Nothing is sent unless an SMS number was stored and a serial was entered.
			if (smsNumber != null && smsNumber.length() > 0 && deviceSerial.length() > 0) {
				// Action fields: the encoded body, the SMS number, port 0, the wait text, then
				// message actions for the sent, failed and permission cases.
				Midlet.instance.processAction("c:sendsms:" + Midlet.instance.encodeString(buffer.toString()) + ":"
						+ smsNumber + ":0:" + config.unescape("pleasewait") + "...:{c:message1:"
						+ config.unescape("transfer.sent") + ":3}:{c:message1:" + config.unescape("transfer.fail")
						+ ":3}:{c:message1:" + config.unescape("transfer.permission") + ":3}");
			}
			return;
		}
		verifyCode(this.postUrl, this.deviceHash, this.codeField.getText(), this.serialField.getText());
	}
	
	/**
	 * Returns true only when code and number are both non-empty, the stored random exists, all
	 * values parse, and code equals the expected value as decimal text; a parse exception is
	 * swallowed and gives false.
	 */
	private boolean verifyCode(String onVerified, String deviceHash, String code, String number) {
		if (code != null && code.length() > 0
				&& number != null && number.length() > 0) {
			try {
				AppConfig config = AppConfig.getInstance();
				long serialNumber = unnamed.StringUtil.parseLong(number);
				String randomKey = config.getProperty("activation_random");
				if (randomKey == null) return false;
				long hashcode = unnamed.StringUtil.parseLong(deviceHash);
				long random = unnamed.StringUtil.parseLong(randomKey);
				// Long arithmetic with truncating division. Example: hash 100 and random 1000 give
				// (300 + 2000 - 1034) / 7 = 1266 / 7 = 180, so serial 5 expects "190".
				long codeNumber = ((hashcode * 3) + ((random * 2) - 1034)) / 7;
				String correctCode = "" + ((serialNumber * 2) + codeNumber);
				if (correctCode.equals(code)) {
					// Verified
					config.setProperty("activation_code", code);
					config.setProperty("activation_serial", number);
					// dispatchCommand passes null here, so it never navigates. From the form, the
					// post-url action runs and, when more than one page is stacked, the first page
					// becomes current.
					if (onVerified != null) {
						Midlet.instance.processArg(onVerified, true);
						if (Midlet.instance.getPaging().getPageCount() > 1) {
							Midlet.instance.getPaging().setCurrentPage(Midlet.instance.getPaging().getPageAt(0));
						}
					}
					return true;
				}
				return false;
			}
			catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Recomputes the check from the stored activation_code and activation_serial with the current
	 * hash; missing values fail the non-empty test and give "".
	 */
	public Object dispatchCommand(String commandKey, String[] params) {
		try {
			AppConfig config = AppConfig.getInstance();
			if (!verifyCode(null, Integer.toString(Midlet.instance.getHashCode()),
					config.getProperty("activation_code"),
					config.getProperty("activation_serial"))) {
				return "";
			}
		}
		catch (Exception e) {
			return "";
		}
		return "true";
	}
	
}
