/*
 * Lays out an SMS compose screen. The top row holds a back button, the number field, an optional
 * keyboard button and a send button; a multiline body field sits below, with an optional language
 * selector panel at the bottom. Listeners made in the constructor call back into this screen.
 * showExtraPanel and hideExtraPanel add or drop the panel and request a new layout, which onEvent
 * case 8 carries out. The static getters give those helper actions access to the two text fields.
 */
package ir.belvovik.toolkit;

import javax.microedition.lcdui.Canvas;

import unnamed.StringDecoder;
import unnamed.PlatformDetector;
import unnamed.Size;
import unnamed.TextInput;
import unnamed.ToggleButton;
import unnamed.Widget;

public class ComposeScreen extends Widget {
	
	private ToggleButton discardButton, sendButton;
	private ToggleButton expandButton;
	private TextInput numberField;
	private TextInput bodyField;
	private LanguageSelectorScreen languageSelector = null;
	
	public ComposeScreen(String number, String body) {
		super();
		
		discardButton = new ToggleButton();
		addChild(discardButton);
		discardButton.setVisible(true);
		discardButton.addChangeListener(new BackAction(this));
		
		numberField = new TextInput(number);
		addChild(numberField);
		numberField.setFilter(new NonNumericFilter(this));
		numberField.setMirrorMode(0);
		
		// The keyboard button exists only on devices reporting a keyboard; the layout tests
		// expandButton for null to size the number field.
		boolean extraOptions = PlatformDetector.getPlatform().hasKeyboard();
		if (extraOptions) {
			expandButton = new ToggleButton();
			addChild(expandButton);
			expandButton.setVisible(true);
			expandButton.buttonStyle = "TOOLKIT-KEYBOARD";
			expandButton.buttonSelectStyle = "TOOLKIT-KEYBOARD-SELECT";
			expandButton.buttonDownStyle = "TOOLKIT-KEYBOARD-DOWN";
			expandButton.applyDefaultStyle();
			expandButton.addChangeListener(new ShowExtraPanelAction(this));
		}
		
		sendButton = new ToggleButton();
		addChild(sendButton);
		sendButton.setVisible(true);
		sendButton.buttonStyle = "TOOLKIT-SEND-NORMAL";
		sendButton.buttonSelectStyle = "TOOLKIT-SEND-SELECT";
		sendButton.buttonDownStyle = "TOOLKIT-SEND-DOWN";
		sendButton.applyDefaultStyle();
		sendButton.addChangeListener(new SendSmsAction(this));
		
		bodyField = new TextInput(body);
		// Index 2 puts the body after the back button and number field in child order, ahead of
		// the keyboard and send buttons.
		insertChild(bodyField, 2);
		StringDecoder[] layouts = Midlet.instance.getLayouts();
		for (int i=0; i<layouts.length; ++i) {
			// Each decoder layout the Midlet provides is offered to the body field.
			bodyField.addItem(layouts[i]);
		}
		bodyField.setMultiline(true);
		numberField.requestFocus();
	}

	public void showExtraPanel() {
		// The panel is created once; calls while it is shown do nothing.
		if (languageSelector == null) {
			languageSelector = new LanguageSelectorScreen();
			languageSelector.setFocusable(true);
			languageSelector.addChangeListener(new CloseListener(this));
			addChild(languageSelector);
			invalidate();
		}
	}
	
	public void hideExtraPanel() {
		if (languageSelector != null) {
			removeChild(languageSelector);
			// Cleared so the next showExtraPanel builds a fresh selector.
			languageSelector = null;
			if (discardButton != null)
				discardButton.setFocusable(true);
			invalidate();
		}
	}
	
	public void onEvent(int eventType, Object arg) {
		switch (eventType) {
		case 8:
			// top row: back button, message field, optional keyboard button and send button;
			// the layout list fills the rest, above the language selector if shown
			
			discardButton.setText(this.isMirrored()?">":"<");
			
			Size testSize = this.numberField.getOrigin();
			int w = getWidth();
			// Row height comes from the number field's origin, and every top button is a square of
			// that size.
			int btnSize = testSize.getHeight();
			int h = getHeight2() - btnSize;
			
			if (languageSelector != null &&
					languageSelector.getParent() != null) {
				// The selector asks for a height through getAnchorX(w). Over half the screen, it
				// is cut to three fifths: at height 300 a request of 200 exceeds 150, so 180 is
				// used and the body gets 300 minus the row minus 180.
				int selectorH = languageSelector.getAnchorX(w);
				if (selectorH > (getHeight2()>>1))
					selectorH = getHeight2() * 3/5;
				h -= selectorH;
				
				// w equals getWidth(), so x works out to 0.
				int x = (getWidth()-w) >> 1;
				languageSelector.setBoundsRect(x,
								getHeight2() - selectorH,
								w, selectorH);
			}
			
			discardButton.setBoundsRect(0, 0, btnSize, btnSize);
			// Without the keyboard button the number field sits between two squares; with it,
			// three squares are taken from the width.
			if (expandButton == null)
				numberField.setBoundsRect(btnSize, 0, w - 2*btnSize, btnSize);
			else {
				numberField.setBoundsRect(btnSize, 0, w - 3*btnSize, btnSize);
				expandButton.setBoundsRect(w - ((btnSize<<1)),
						0, btnSize, btnSize);
			}
			sendButton.setBoundsRect(w - btnSize, 0, btnSize, btnSize);
			
			bodyField.setBoundsRect(0, btnSize, w, h);

			break;
		}
	}
	
	public void handleKey(int eventType, int keyCode, int gameAction, boolean repeated) {
		// keys the focused child does not take move the focus
		if (eventType == 1 && keyCode < 0) {
			Widget focused = getFocusedChild();
			if (gameAction == Canvas.UP) {
				if (focused == null || !focused.hoverFocused(keyCode, gameAction)) {
					previousFocusable();
					return;
				}
			}
			else if (gameAction == Canvas.DOWN) {
				if (focused == null || !focused.hoverFocused(keyCode, gameAction)) {
					nextFocusable();
					return;
				}
			}
		}
		
		super.handleKey(eventType, keyCode, gameAction, repeated);
	}
	
	/**
	 * Package-level accessors let the listener classes read the two text fields.
	 */
	static TextInput getNumberField(ComposeScreen sp) {
		return sp.numberField;
	}
	static TextInput getBodyField(ComposeScreen sp) {
		return sp.bodyField;
	}
}
