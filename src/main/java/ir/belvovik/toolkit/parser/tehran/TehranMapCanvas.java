/*
 * Adds two key shortcuts around the base key handling. Key '0' asks for exit confirmation when a
 * navigator exists and is not focusable. This runs before super.handleKey. After it, FIRE opens
 * the map menu popup at the canvas centre if the popup is not already focusable.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.Midlet;

import javax.microedition.lcdui.Canvas;

import unnamed.ComponentGroup;

class TehranMapCanvas extends ComponentGroup {

    private final TehranParser parser;

    TehranMapCanvas(TehranParser parser) {
	this.parser = parser;
    }

    public void handleKey(int eventType, int keyCode, int gameCode, boolean repeat) {
	if (eventType == 1 && keyCode == '0' && TehranParser.getNavigator(parser) != null && !TehranParser.getNavigator(parser).isFocusable2()) {
	    Midlet.instance.processAction("c:message2:{c:bundle:to_exit}:{c:bundle:yes}:{c:bundle:no}:{c:exit}");
	}
	super.handleKey(eventType, keyCode, gameCode, repeat);
	if (eventType == 1 && gameCode == Canvas.FIRE && !TehranParser.getPopup(parser).isFocusable2()) {
	    TehranParser.getPopup(parser).showAt(this.getWidth() >> 1, this.getHeight2() >> 1, "{c:language}-mapmenu.htm");
	}
    }
}
