/*
 * Builds the Tehran map page once and keeps it as a static singleton. parse reads the map markup
 * and builds the TehranMapCanvas with its map view, crosshair, navigator, content layer, optional
 * GPS marker, marker layer and popup; later parse or parseUrl calls return that same canvas. The
 * markers vector is passed by reference to NavigatorPanel and on to PointNavigator, so setMarkers,
 * resetMarkers and addMarker change the points the navigator works on. basePath is set by parseUrl
 * so that zoom image paths in parse resolve against it, and parse clears it afterwards. Helper
 * classes in the package reach private fields through the static accessors.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.AppConfig;
import ir.belvovik.toolkit.Midlet;

import java.util.Vector;

import unnamed.CellRect;
import unnamed.Context;
import unnamed.ComponentGroup;
import unnamed.DataRecord;
import unnamed.ItemSelector;
import unnamed.Log;
import unnamed.MapView;
import unnamed.MarkerLayer;
import unnamed.PageParser;
import unnamed.PlatformDetector;
import unnamed.ResourceLocator;
import unnamed.StringUtil;
import unnamed.Widget;

public class TehranParser extends PageParser {
	private NavigatorPanel navigator;
	private String basePath;
	private ComponentGroup mapCanvas;
	/**
	 * Set by the first parse only; every later parse or parseUrl returns this instance's canvas.
	 */
	private static TehranParser instance;
	private Vector markers;
	private TehranMapScreen contentLayer;
	private LocationPopup popup;
	private MarkerLayer locationLayer;
	/**
	 * Static, so one GPS marker survives across builds and resetMarkers can put it back after each
	 * clear.
	 */
	private static SelfMarker gpsTracker;

	public Widget parseUrl(String url, Object[] args) {
		// Once the map is built, this returns the existing canvas without parsing anything.
		if (instance != null) {
			return instance.mapCanvas;
		} else {
			this.basePath = url;
			return super.parseUrl(url, args);
		}
	}

	public static TehranParser getInstance() {
		return instance;
	}

	/**
	 * Replace points shown on map view with new vector data
	 * 
	 * @param v
	 *            new points
	 */
	public void setMarkers(Vector v, int current) {
		// Order: markers are cut back to the GPS marker, then the navigator loads v at the current
		// entry, takes focus, locks map navigation, and the map page is shown.
		resetMarkers();
		navigator.setPoints(v, current);
		navigator.activate();
		Midlet.instance.getPaging().showPage(mapCanvas);
	}

	public void locateMarker(String name, double lat, double lng) {
		Vector v = new Vector(1);
		// Uses the same tab-separated form that PointNavigator splits, e.g. "Park\t35.7\t51.3".
		v.addElement(name + "\t" + lat + "\t" + lng);
		setMarkers(v, 0);
	}

	public void resetMarkers() {
		// The same vector object is kept, so the navigator and point list that hold it see the
		// change.
		markers.removeAllElements();
		if (gpsTracker != null) {
			markers.addElement(gpsTracker);
		}
	}

	/**
	 * Add a point if it is not shown yet and center the map on it
	 * 
	 * @param m
	 *            point to be added
	 */
	public void addMarker(DataRecord m) {
		// Duplicates (by equals) are not added again, but the map still recentres on the point.
		if (!markers.contains(m)) {
			markers.addElement(m);
		}
		mapCanvas.setPosition(m.getLatitude(), m.getLongitude());
		mapCanvas.refreshChildren();
	}

	public ComponentGroup getMapCanvas() {
		return mapCanvas;
	}

	public Widget parse(Context context, Object[] args) {
		// The first parser to run becomes the singleton; any later one returns the existing canvas
		// and builds nothing.
		if (instance == null) {
			instance = this;
		} else {
			return instance.mapCanvas;
		}
		boolean doc = false;
		String defLocation = null;
		mapCanvas = new TehranMapCanvas(this);
		CellRect[] rects = null;
		ItemSelector slideIndex = null;
		try {
			// Loops until event 1; element attributes are handled on event 2, and the layer-image
			// close on event 3.
			do {
				switch (context.nextEvent()) {
					case 1:
						doc = true;
						break;
					case 2:
						if ("layer-image".equals(context.getName())) {
							if (slideIndex != null) {
								// A second layer-image after the first has closed throws here; the
								// catch below logs it, and the build goes on with what was parsed.
								throw new IllegalArgumentException("Just on content layer support in this module");
							}
						} else if ("map".equals(context.getName())) {
							defLocation = context.getAttribute("", "default");
						} else if ("zoom".equals(context.getName())) {
							context.getAttribute("", "level");
							String local = context.getAttribute("", "parametters");
							// parametters needs at least ten comma-separated values, six integers
							// then four doubles; fewer values or bad numbers throw and end parsing
							// through the catch.
							String[] pars = StringUtil.splitByChar(local, ',');
							String imageUrl = context.getAttribute("", "pattern");
							String bgUrl = context.getAttribute("", "default");
							// Image and background paths are resolved against basePath only when
							// the build came through parseUrl.
							CellRect cr = new CellRect(Integer.parseInt(pars[0]), Integer.parseInt(pars[1]), Integer.parseInt(pars[2]), Integer.parseInt(pars[3]), Integer.parseInt(pars[4]), Integer.parseInt(pars[5]), Double.parseDouble(pars[6]), Double.parseDouble(pars[7]), Double.parseDouble(pars[8]),
									Double.parseDouble(pars[9]), basePath == null ? imageUrl : new ResourceLocator(basePath, imageUrl).toString(), basePath == null ? bgUrl : new ResourceLocator(basePath, bgUrl).toString());
							if (rects == null) {
								rects = new CellRect[] { cr };
							} else {
								// Grows the array by one slot per zoom element and keeps document
								// order; e.g. a third zoom gives three slots with the new rect
								// last.
								CellRect[] grown = new CellRect[rects.length + 1];
								grown[rects.length] = cr;
								System.arraycopy(rects, 0, grown, 0, rects.length);
								rects = grown;
							}
						}
						break;
					case 3:
						if ("layer-image".equals(context.getName())) {
							// Built from the zoom rects read so far, so zoom elements must come
							// before layer-image closes. The same selector goes to the map view,
							// content layer, marker layer and popup, and it stays null if no
							// layer-image closed.
							slideIndex = new ItemSelector(rects);
							mapCanvas.setItemSelector(slideIndex);
							MapView mapview = new MapView(slideIndex);
							mapview.addInputListener(new MapMenuListener(this));
							mapCanvas.addChild(mapview);
							mapCanvas.addChild(new CrosshairPanel(this));
						}
						break;
					default:
						break;
				}
			} while (!doc);
		} catch (Exception e) {
			Log.log("TehranParser", 2, null, e);
		}
		// The remaining layers are added after the map view and crosshair in this order:
		// navigator, content layer, optional satellite indicator, marker layer, popup.
		markers = new Vector();
		ItemProvider markerProvider = new ItemProvider(this);
		contentLayer = new TehranMapScreen(slideIndex);
		navigator = new NavigatorPanel(contentLayer, markers);
		navigator.setFocusable(false);

		mapCanvas.addChild(navigator);
		mapCanvas.addChild(contentLayer);

		if (defLocation != null) {
			// default is "lat,lng"; e.g. "35.69,51.39" centres the map there.
			String[] latlng = StringUtil.splitByChar(defLocation, ',');
			mapCanvas.setPosition(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
		}
		basePath = null;
		// add tehranLocate:latitude:longitude:drawType:name:description
		// arg[0]="locate",arg[1]="lat",arg[2]="lng",arg[3]="draw type",arg[4]="name",arg[5]="description"
		if (args != null && args.length > 0 && "locate".equals(args[0].toString()) && args.length > 2) {
			double lat = Double.parseDouble(Midlet.instance.processArg(args[1]));
			double lng = Double.parseDouble(Midlet.instance.processArg(args[2]));
			mapCanvas.setPosition(lat, lng);
			String drawType = args.length > 3 ? Midlet.instance.processArg(args[3]) : "map";
			String name = args.length > 4 ? Midlet.instance.processArg(args[4]) : "";
			String description = args.length > 5 ? args[5].toString() : "";
			markers.addElement(new DataRecord(1, lat, lng, drawType, name, description));
		}
		// The GPS marker is added only on platforms with location support and when the
		// tehran_active_gps setting is exactly "true".
		if (PlatformDetector.hasLocation() && "true".equals(AppConfig.getInstance().getProperty("tehran_active_gps"))) {
			try {
				// reuse the user location marker if it already exists
				if (gpsTracker == null) {
					gpsTracker = new SelfMarker(this);
				}
				gpsTracker.mapCanvas = mapCanvas;
				markers.addElement(gpsTracker);
				mapCanvas.addChild(new SatelliteIndicator(this));
			} catch (Exception e) {
				// continue without the GPS marker
			}
		}
		locationLayer = new MarkerLayer(markerProvider, slideIndex);
		locationLayer.setMarkerListener(new SelfMarkerListener(this));
		mapCanvas.addChild(locationLayer);
		popup = new LocationPopup(this, slideIndex);
		mapCanvas.addChild(popup);
		return mapCanvas;
	}

	private String formatCoord(double val) {
		// Truncates the decimal text to at most six characters rather than rounding it; e.g.
		// 35.689123 becomes "35.689" and 51.4 stays "51.4".
		String temp = Double.toString(val);
		return temp.substring(0, Math.min(temp.length(), 6));
	}

	/**
	 * Returns the map content layer.
	 */
	public TehranMapScreen getContentLayer() {
		return contentLayer;
	}

	// accessors for the helper classes of this package
	static NavigatorPanel getNavigator(TehranParser parser) {
		return parser.navigator;
	}

	static LocationPopup getPopup(TehranParser parser) {
		return parser.popup;
	}

	static Vector getMarkers(TehranParser parser) {
		return parser.markers;
	}

	static ComponentGroup getMapCanvas(TehranParser parser) {
		return parser.mapCanvas;
	}

	static TehranMapScreen getContentLayer(TehranParser parser) {
		return parser.contentLayer;
	}

	static MarkerLayer getLocationLayer(TehranParser parser) {
		return parser.locationLayer;
	}

	static String formatCoord(TehranParser parser, double val) {
		return parser.formatCoord(val);
	}

	/**
	 * Returns its argument so a caller can assign it and use it in one expression.
	 */
	static SelfMarker setGpsTracker(SelfMarker tracker) {
		TehranParser.gpsTracker = tracker;
		return tracker;
	}
}
