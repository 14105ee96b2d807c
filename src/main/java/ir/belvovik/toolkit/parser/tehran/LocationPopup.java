/*
 * Shows an HTML page as a popup over the map and moves input focus between the popup and the map
 * layers. showAt builds the popup through showPopup, records the content's last position, gives
 * focus to the popup and recentres the map on the tapped point. restore hands focus back to the
 * content and location layers and returns the view to the recorded position. While focusable, the
 * popup ranks highest for any key and accepts any touch, and on event type 8 it places the popup
 * view over the middle half of its width and height.
 */
package ir.belvovik.toolkit.parser.tehran;

import javax.microedition.lcdui.Graphics;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.TransferScreen;

import unnamed.MapProjection;
import unnamed.HtmlPageBuilder;
import unnamed.ItemBase;
import unnamed.ScrollableContainer;

class LocationPopup extends ItemBase {
	private TehranParser parser;
	ScrollableContainer popupView;
	double savedLat, savedLng;
	MapProjection mapProjection;
	public LocationPopup(TehranParser parser, MapProjection mapProjection) {
		super();
		this.parser = parser;
		this.mapProjection = mapProjection;
		setIndex(2);
		setFocusable(false);
	}

	void showPopup(String url) {
		// Old children are removed first, so a repeated call replaces the page instead of stacking
		// it; the back item is added to the parsed screen before its content is attached here.
		removeAllChildren();
		TransferScreen ts = (TransferScreen) new HtmlPageBuilder().parseUrl(url,new Object[0]);
		popupView = (ScrollableContainer) ts.getContent();
		ts.addTextItem(AppConfig.getInstance().unescape("back"),"back2").setSelectListener(new PopupBackListener(this));
		addChild(popupView);
		popupView.setLayout(getStyle().getStyle("TOOLKIT_TEHRAN_POPUP"));
		invalidate();
	}

	void showAt(int x, int y, String url) {
		showPopup(url);
		savedLat = getContent().getLastX();
		savedLng = getContent().getLastY();
		TehranParser.getContentLayer(parser).setFocusable(false);
		TehranParser.getLocationLayer(parser).setFocusable(false);
		TehranParser.getPopup(parser).setFocusable(true);
		TehranParser.getPopup(parser).popupView.requestFocus();
		// calculate moves
		int xMove = x - (getWidth() >> 1);
		int yMove = y - (getHeight2() >> 1);
		int yPopup = y - (getHeight2() >> 1) - (getHeight2() >> 2);
		double diffLat = yMove * mapProjection.getWidthRatio() / mapProjection.getPixelHeight();
		double latPopup = yPopup * mapProjection.getWidthRatio() / mapProjection.getPixelHeight();
		double diffLng = xMove * mapProjection.getHeightRatio() / mapProjection.getPixelWidth();
		// Stores the tapped point as "lat,lng", each part cut to six characters by formatCoord,
		// for TehranCommand's send-current-pos action. The map is then moved by latPopup instead
		// of diffLat, so the point ends at three quarters of the height, where paintContent draws
		// its cross.
		AppConfig.getInstance().setProperty("tehran_map_current", TehranParser.formatCoord(parser,TehranParser.getMapCanvas(parser).getLastX() + diffLat) + "," + TehranParser.formatCoord(parser,TehranParser.getMapCanvas(parser).getLastY() + diffLng));
		TehranParser.getMapCanvas(parser).setPosition(TehranParser.getMapCanvas(parser).getLastX() + latPopup, TehranParser.getMapCanvas(parser).getLastY() + diffLng);
	}

	/**
	 * Must follow showAt, which records savedLat and savedLng; before any showAt call both are
	 * 0.0.
	 */
	void restore() {
		TehranParser.getPopup(parser).setFocusable(false);
		TehranParser.getContentLayer(parser).setFocusable(true);
		TehranParser.getLocationLayer(parser).setFocusable(true);
		getContent().setPosition(savedLat, savedLng);
	}

	public void onEvent(int type, Object param) {
		if (type == 8&&popupView!=null) {
			popupView.setBoundsRect(getWidth() >> 2, getHeight2() >> 2, getWidth() >> 1, getHeight2() >> 1);
		}
	}

	public int findIndex(int keyCode, int gameAction) {
		return isFocusable2() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
	}

	public boolean isSelectable(int x, int y) {
		return isFocusable2();
	}

	protected void paintContent(Graphics g) {
		int val = getWidth() >> 4;
		int touchX = getWidth() >> 1;
		// This is the same cross as CrosshairPanel, lowered to three quarters of the height; e.g.
		// a height of 320 gives y = 160 + 80 = 240.
		int touchY =(getHeight2() >> 1)+(getHeight2()>>2);
		g.drawLine(touchX - val, touchY, touchX + val, touchY);
		g.drawLine(touchX - val, touchY, touchX + val, touchY);
		touchX++;
		touchY++;
		g.drawLine(touchX, touchY - val, touchX, touchY + val);
		g.drawLine(touchX - val, touchY, touchX + val, touchY);
	}

}
