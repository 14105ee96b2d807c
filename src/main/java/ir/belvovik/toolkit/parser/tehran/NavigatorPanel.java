/*
 * Panel holding a PointNavigator for stepping through points and a back button; it is hidden when
 * built. activate makes it focusable and locks the owner's navigation. The back path, from the
 * button or key 0, runs "c:back", drops focus, unlocks the owner and resets the parser's markers.
 * Keys 1 and 3 step the point list and swap roles in mirrored layouts.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.Midlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import unnamed.Event;
import unnamed.ItemBase;
import unnamed.Rectangle;
import unnamed.SelectListener;
import unnamed.Size;
import unnamed.ToggleButton;

class NavigatorPanel extends ItemBase implements SelectListener {
	private PointNavigator pointNavigator;
	private ToggleButton backButton;
	private TehranMapScreen owner;

	public NavigatorPanel(TehranMapScreen owner, Vector markers) {
		super();
		this.owner = owner;
		setIndex(2);
		pointNavigator = new PointNavigator(TehranParser.getInstance().getMapCanvas(),markers,null);
		addChild(pointNavigator);
		
		backButton=new ToggleButton();
		addChild(backButton);
		backButton.setSelectListener(this);
		backButton.buttonStyle="TOOLKIT_TEHRAN_BACK";
		backButton.buttonDownStyle="TOOLKIT_TEHRAN_BACK_DOWN";
		backButton.applyDefaultStyle();
		setVisible(false);
	}

	public void setPoints(Vector points,int current) {
		pointNavigator.setPoints(points,current);
	}

	public void onEvent(int type, Object param) {
		if (type==8) {
			Rectangle contentBounds = this.getContentBounds();
			int unit = getTheme().getUnit();
			// The navigator is inset a quarter unit at the top and on each side (half a unit of
			// width in total) and keeps its own preferred height.
			pointNavigator.setBoundsRect(contentBounds.getX() + (unit >> 2), contentBounds.getY() + (unit >> 2), contentBounds.getWidth() - (unit >> 1), pointNavigator.getOrigin().getHeight());
			Size backButtonOrigin = backButton.getOrigin();
			// Because >> binds weaker than -, x is offset by (content width - button width) / 2,
			// which centres the button; e.g. 240 and 40 give 100. The button sits a sixteenth of a
			// unit above the bottom.
			backButton.setBoundsRect(contentBounds.getX() + (contentBounds.getWidth() - backButtonOrigin.getWidth() >> 1), contentBounds.getY() + contentBounds.getHeight() - backButtonOrigin.getHeight()-(unit >> 4), backButtonOrigin.getWidth(),backButtonOrigin.getHeight());
		}
	}

	public void onKey(int type, int keycode, int modifier, boolean autorepeat) {
		// Only key events of type 1 are handled. In mirrored layouts key 1 goes next and key 3
		// previous, matching the swapped labels in PointNavigator.
		if (type==1) {
			if (isMirrored()) {
				if (keycode==Canvas.KEY_NUM0) {
					onEvent(null);
				} else if (keycode==Canvas.KEY_NUM1) {
					pointNavigator.getPointList().goNext();
				} else if (keycode==Canvas.KEY_NUM3) {
					pointNavigator.getPointList().goPrevious();
				}
			} else {
				if (keycode==Canvas.KEY_NUM0) {
					onEvent(null);
				} else if (keycode==Canvas.KEY_NUM3) {
					pointNavigator.getPointList().goNext();
				} else if (keycode==Canvas.KEY_NUM1) {
					pointNavigator.getPointList().goPrevious();
				}
			}		
		}
	}
	
	public boolean isSelectable(int x, int y) {
		// x is mirrored for right-to-left layouts before the child lookup, so a touch counts only
		// if it lands on a child.
		return childAt(isMirrored()?(this.getWidth()-x):x, y)!=null;
	}

	public int findIndex(int keyCode, int gameAction) {
		// String.indexOf(int) looks for a character code, and KEY_NUM0 to KEY_NUM9 equal the codes
		// of '0' to '9', so only keys 0, 1 and 3 rank highest; every other key gets -1.
		return "013".indexOf(keyCode)>-1?Integer.MAX_VALUE:-1;
	}

	public void onEvent(Event e) {
		// The back action runs first; the marker list is reset last, leaving only the GPS marker
		// if there is one.
		Midlet.instance.processAction("c:back");
		this.setFocusable(false);
		owner.unlockNavigation();
		TehranParser.getInstance().resetMarkers();
	}

	public void activate() {
		setFocusable(true);
		owner.lockNavigation();
	}
	
}
