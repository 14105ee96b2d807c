/*
 * Drives the Tehran map features of the running Midlet through action strings, then inspects the
 * widget tree that results. Class setup starts the shared app, records how many pages are open,
 * and opens and closes the map once, so later tests find the map canvas already built; teardown
 * pops back to that recorded depth. The helpers find, texts and link walk the widget tree depth
 * first, and assertMarkerAtCentre checks that the map on top is centred on a coordinate and holds
 * exactly one marker. Tests that push pages pop them again, so the next test starts from the same
 * stack.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ir.belvovik.toolkit.parser.tehran.MapPoint;
import ir.belvovik.toolkit.parser.tehran.TehranParser;
import ir.belvovik.toolkit.parser.tehran.TizerStore;

import java.io.FilterInputStream;
import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ChoiceBox;
import unnamed.ComponentGroup;
import unnamed.MarkerLayer;
import unnamed.ResourceLoader;
import unnamed.ResourceLocator;
import unnamed.TextInput;
import unnamed.Widget;

/** The Tehran map jobs (J10-J12), run from the real Midlet. */
public class MapJobsTest {

	/**
	 * Shared by all tests here; TestApp.start hands back the same Midlet once it exists.
	 */
	private static Midlet m;
	/**
	 * Page count before this class opened anything; stop pops back down to it.
	 */
	private static int depth;

	@BeforeClass
	public static void start() throws Exception {
		m = TestApp.start();
		depth = m.getPaging().getPageCount();
		// the map page type opens the shipped map; the map stays made when it is closed
		m.processAction("w:map:/tehran/map.xml");
		// Identity check: the page on top must be the very canvas object held by the parser
		// singleton.
		assertTrue(TestApp.top() == TehranParser.getInstance().getMapCanvas());
		m.processAction("c:back");
	}

	@AfterClass
	public static void stop() {
		// Pops one page per c:back until the count is back at depth, which also removes pages a
		// failed test left open.
		while (m.getPaging().getPageCount() > depth) {
			m.processAction("c:back");
		}
	}

	/**
	 * Depth-first, pre-order search that returns the first widget, w itself included, that is an
	 * instance of type, or null when there is none.
	 */
	private static Widget find(Widget w, Class type) {
		if (type.isInstance(w)) {
			return w;
		}
		for (int i = 0; i < w.getChildCount(); i++) {
			Widget found = find(w.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** the texts of the links, paragraphs and fields in w, each followed by '|' */
	private static String texts(Widget w) throws Exception {
		StringBuffer sb = new StringBuffer();
		// Recurses into every child, so nested items are listed in tree order; a widget of none of
		// the three kinds adds no text of its own but its children are still visited.
		for (int i = 0; i < w.getChildCount(); i++) {
			Widget c = w.getChild(i);
			if (c instanceof ChoiceBox) {
				sb.append(((ChoiceBox) c).getText()).append('|');
			} else if (c instanceof TextInput) {
				sb.append(((TextInput) c).getText()).append('|');
			} else if (c instanceof WrappedTextItem) {
				// The item's text is read by reflection from its declared field named text;
				// getDeclaredField throws if that field is absent, which fails the test.
				java.lang.reflect.Field f = WrappedTextItem.class.getDeclaredField("text");
				f.setAccessible(true);
				sb.append(f.get(c)).append('|');
			}
			sb.append(texts(c));
		}
		return sb.toString();
	}

	/** the link with this text in w */
	private static ChoiceBox link(Widget w, String text) {
		// Exact, case-sensitive match on the link text; the first match in depth-first order wins,
		// and null means no such link.
		if (w instanceof ChoiceBox && text.equals(((ChoiceBox) w).getText())) {
			return (ChoiceBox) w;
		}
		for (int i = 0; i < w.getChildCount(); i++) {
			ChoiceBox found = link(w.getChild(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void assertMarkerAtCentre(double lat, double lng) {
		// The cast assumes the page on top is the map; any other page fails here, before the
		// identity check.
		ComponentGroup map = (ComponentGroup) TestApp.top();
		assertTrue(map == TehranParser.getInstance().getMapCanvas());
		// The latitude is compared with getLastX and the longitude with getLastY, each to within
		// 1e-9.
		assertEquals(lat, map.getLastX(), 1e-9);
		assertEquals(lng, map.getLastY(), 1e-9);
		// the marker stands with its foot in the middle of the map
		MarkerLayer layer = (MarkerLayer) find(map, MarkerLayer.class);
		// Exactly one marker must be on the layer, so a second marker left over from an earlier
		// test would fail this.
		assertEquals(1, layer.getChildCount());
		Widget marker = layer.getChild(0);
		// The horizontal centre may be off by one pixel because of integer halving: with a layer
		// 240 wide and a marker 15 wide at x 112, 112 + 7 = 119 is within 1 of 120.
		assertEquals(layer.getWidth() / 2, marker.getX() + marker.getWidth() / 2, 1);
		// Vertically there is no tolerance: the marker's bottom edge, y plus height, must equal
		// half the layer height.
		assertEquals(layer.getHeight2() / 2, marker.getY() + marker.getHeight2());
	}

	@Test
	public void locateidClosesTheFourGuidePagesAndShowsThePlaceOnTheMap() {
		int before = m.getPaging().getPageCount();
		// One action list of four page actions, split on ';', pushes four pages.
		m.processAction("w:html:en-guide.htm;w:html:en-guide-sights.htm;w:html:en-guide-new.htm;w:html:en-place1.htm");
		assertEquals(before + 4, m.getPaging().getPageCount());
		// locateid drops those four guide pages and pushes the map, so the count ends one above
		// the start.
		m.processAction("c:tehran:locateid:1");
		assertEquals(before + 1, m.getPaging().getPageCount());
		assertMarkerAtCentre(35.7448, 51.3753);
		// Back from the map returns straight to the starting page, not to any of the guide pages.
		m.processAction("c:back");
		assertEquals(before, m.getPaging().getPageCount());
	}

	@Test
	public void teaserWithoutAPlaceKeepsItsTextWhenReloaded() throws Exception {
		// The braces keep the entry as one argument: name, latitude, longitude and description,
		// one per line.
		m.processAction("c:tehran:addtizer:{Book fair\n0\n0\nAll week long}");
		java.lang.reflect.Field instance = TizerStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulling the static singleton field makes the next getInstance build a new store, so the
		// entry is read through a fresh object rather than the one that stored it.
		instance.set(null, null);
		// Index 0 assumes the added teaser is the store's first entry.
		MapPoint reloaded = (MapPoint) TizerStore.getInstance().getEntries().elementAt(0);
		assertEquals("Book fair", reloaded.getName());
		// Zero coordinates mark a teaser with no place; both must come back as exactly 0.
		assertEquals(0, reloaded.getLatitude(), 0);
		assertEquals(0, reloaded.getLongitude(), 0);
		assertEquals("All week long", reloaded.getDescription());
	}

	@Test
	public void searchListsThePlacesOfTwoLettersAndShowsTheChosenOne() throws Exception {
		// The {#start} placeholder is passed through unchanged and reaches the search page as part
		// of the list address.
		m.processAction("w:search::/tehran/list-{#start}.txt");
		Widget page = TestApp.top();
		TextInput input = (TextInput) find(page, TextInput.class);
		input.setText("a");
		// With one letter the page shows only a prompt; results start at two letters.
		assertEquals("a|Type two letters|", texts(page));
		input.setText("az");
		assertEquals("az|Azadi Tower|Azadi Stadium|", texts(page));
		input.setText("azadi s");
		// Longer input narrows the two hits to one.
		assertEquals("azadi s|Azadi Stadium|", texts(page));
		input.setText("z");
		input.setText("zz");
		// A two-letter prefix with no entries ends in the Nothing found line.
		assertEquals("zz|Nothing found|", texts(page));
		input.setText("az");
		((ChoiceBox) find(page, ChoiceBox.class)).dispatchDefaultEvent();
		assertMarkerAtCentre(35.6997, 51.3380);
		// Two backs close the map and then the search page.
		m.processAction("c:back;c:back");
	}

	@Test
	public void searchReadsAListWhoseStreamGivesNoSizeAhead() throws Exception {
		// "slow:" streams, as from the network, tell no size before they are read
		ResourceLocator.register(new ResourceLoader() {
			public boolean exists(String name) {
				return name.startsWith("slow:");
			}

			public InputStream open(String name) {
				return new FilterInputStream(getClass().getResourceAsStream(name.substring(5))) {
					// Always 0, so a reader that sized its buffer from available would see an
					// empty list.
					public int available() {
						return 0;
					}
				};
			}
		});
		// The colon after slow is escaped so the action splitter keeps slow:/tehran/... as one
		// argument.
		m.processAction("w:search::slow\\:/tehran/list-{#start}.txt");
		Widget page = TestApp.top();
		((TextInput) find(page, TextInput.class)).setText("az");
		// The same results as from the plain resource show the whole file was read.
		assertEquals("az|Azadi Tower|Azadi Stadium|", texts(page));
		m.processAction("c:back");
	}

	@Test
	public void positionPageHoldsThePositionAndTheDate() throws Exception {
		// The current position is stored as lat,lng text in the app settings, where both position
		// pages find it.
		AppConfig.getInstance().setProperty("tehran_map_current", "35.7,51.41");
		m.processAction("c:tehran:send-current-pos:en-sendpos.htm");
		String shown = texts(TestApp.top());
		// the Persian date, counted from 1 Farvardin 1405 = 21 March 2026 (1408 is the next leap year)
		long day = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2026, 3, 21), java.time.LocalDate.now());
		// Months are counted from 0 here and printed plus one.
		int year = 1405, month = 0;
		// Whole years are taken off first; the one year the loop treats as leap has 366 days,
		// every other 365.
		for (; day >= (year == 1408 ? 366 : 365); year++) {
			day -= year == 1408 ? 366 : 365;
		}
		// Then whole months: indices 0 to 5 have 31 days, the rest 30. A remainder of 200 days
		// leaves 200 - 186 = 14 after the first six months, so month index 6, printed 7, and day
		// 15.
		for (; day >= (month < 6 ? 31 : 30); month++) {
			day -= month < 6 ? 31 : 30;
		}
		String date = year + "/" + (month + 1) + "/" + (day + 1);
		// Only the prefix ending in the date and one space is compared, so whatever follows on
		// that line is not tested.
		assertTrue(shown, shown.startsWith("Share the position|Latitude, longitude|35.7,51.41|Date|" + date + " "));
		m.processAction("c:back");
		// a position saved in the history opens its details page from the list of saved positions
		m.processAction("c:history:clear:places;c:tehran:add-current-pos:en-addpos.htm");
		link(TestApp.top(), "Save in the history").dispatchDefaultEvent();
		// The add page is opened a second time to reach the link to the saved list.
		m.processAction("c:tehran:add-current-pos:en-addpos.htm");
		link(TestApp.top(), "Saved positions").dispatchDefaultEvent();
		// The saved entry is listed as My place, and its page must show the same position and
		// date.
		link(TestApp.top(), "My place").dispatchDefaultEvent();
		shown = texts(TestApp.top());
		assertTrue(shown, shown.startsWith("My place|Latitude, longitude|35.7,51.41|Date|" + date + " "));
		m.processAction("c:back;c:back;c:back");
	}

	@Test
	public void locateidWithoutItsFileLeavesThePagesAsTheyAre() {
		int before = m.getPaging().getPageCount();
		Widget top = TestApp.top();
		// There is no entry for id 99, so the command must neither close pages nor push the map;
		// the same page object stays on top.
		m.processAction("c:tehran:locateid:99");
		assertEquals(before, m.getPaging().getPageCount());
		assertTrue(top == TestApp.top());
	}
}
