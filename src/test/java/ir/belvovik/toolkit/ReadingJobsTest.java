/*
 * Tests dictionary lookup, the keyword index, the paged text reader, theme colours and bitmap
 * fonts, mostly by opening pages with actions and pressing phone keys on the app's canvas, with a
 * few direct checks of the index, the matcher and the search handlers. Each test pops back to its
 * starting page count, and teardown clears the canvas handler and the font setting so later
 * classes use the device font again.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.ChoiceBox;
import unnamed.Cursor;
import unnamed.DictionaryIndex;
import unnamed.EntryRecord;
import unnamed.IndexedListView;
import unnamed.ItemSink;
import unnamed.ObjectRegistry;
import unnamed.PagedTextView;
import unnamed.ResourceLocator;
import unnamed.StringMatcher;
import unnamed.TextMatcher;
import unnamed.TextRenderer;
import unnamed.Widget;

/** The reading jobs (J14-J17) through the running Midlet: dictionary, keyword index, text reader, theme and fonts. */
public class ReadingJobsTest {

	private static Midlet m;

	@BeforeClass
	public static void start() throws Exception {
		m = TestApp.start();
	}

	@AfterClass
	public static void deviceFontAgain() {
		// The font tests change both, so they are reset once the class is done.
		m.getCanvas().setHandler(null);
		AppConfig.getInstance().setProperty("font", "");
	}

	/** presses and releases phone keys, as a user does */
	private static void keys(String keys) {
		for (int i = 0; i < keys.length(); i++) {
			// 'F' becomes key code -5; every other character is sent as its own char code.
			int k = keys.charAt(i) == 'F' ? -5 : keys.charAt(i);
			m.getCanvas().keyPressed(k);
			m.getCanvas().keyReleased(k);
		}
	}

	private static Widget content() {
		return ((NavigableScreen) TestApp.top()).getContent();
	}

	private static String text(Widget w) {
		// Any widget that is not a link is cast to a text item, so it must be one.
		return w instanceof ChoiceBox ? ((ChoiceBox) w).getText() : WrappedTextItem.getText((WrappedTextItem) w);
	}

	private static void back(int pages) {
		while (m.getPaging().getPageCount() > pages) {
			m.processAction("c:back");
		}
	}

	@Test
	public void dictionaryWordOpensItsTranslationPage() {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:dictionary::/dictionary/:ltr:/dictionary/word.htm");
		IndexedListView list = (IndexedListView) content();
		keys("222444"); // c, i
		assertEquals("ci", list.getListView().getText());
		// Typing selects the nearest entry, here city for ci.
		assertEquals("city", list.getSelectedId());
		keys("F");
		// The translation page sits two levels down inside the widget on top.
		Widget page = ((Widget) TestApp.top()).getChild(0).getChild(0);
		Widget form = ((TransferScreen) page).getContent();
		assertEquals("city", text(form.getChild(0)));
		assertEquals("a large town\na place where many people live", text(form.getChild(1)));
		back(pages);
	}

	@Test
	public void wordWithNoEntryLeavesTheList() {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:dictionary::/dictionary/:ltr:/dictionary/word.htm");
		IndexedListView list = (IndexedListView) content();
		// The text is set directly, without keys; with no entry for zoos the selected id is air.
		list.getListView().setText("zoos");
		assertEquals("air", list.getSelectedId());
		back(pages);
	}

	@Test
	public void dictionaryFilterLeavesOutTheWordsItMatches() {
		// The matcher leaves out every key it matches, here only city; 3 is the window size,
		// matching the array fetchRecords fills.
		DictionaryIndex index = new DictionaryIndex(new ResourceLocator("/dictionary/"), 3, new StringMatcher() {
			public boolean matches(String key, String value) {
				return "city".equals(key);
			}
		}, "enc");
		index.seek("br");
		String[] window = new String[3];
		index.fetchRecords(window);
		// From br the next three words are bread, carpet, cloth: city, which would fall between
		// carpet and cloth, is skipped.
		assertEquals("bread carpet cloth", window[0] + " " + window[1] + " " + window[2]);
	}

	@Test
	public void keywordListsFilesAndOpensOneAtTheMatch() {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:index::/keywords/:ltr");
		((IndexedListView) content()).getListView().setText("museums");
		// The first Fire lists the files holding the keyword; the second opens the first of them
		// at the match.
		keys("F");
		assertEquals("Tehran", text(content().getChild(0)));
		keys("F");
		PagedTextView text = (PagedTextView) content();
		assertTrue(text.getCurrentPageText().indexOf("Museums in the city") > 0);
		// The page shown is the one with the match, not the start of the file.
		assertTrue(!text.getCurrentPageText().startsWith("Tehran is the capital"));

		m.processAction("c:back;c:back");
		((IndexedListView) content()).getListView().setText("mountains");
		keys("F");
		// For mountains the fourth row is Alborz; focusing it and pressing Fire opens that file.
		assertEquals("Alborz", text(content().getChild(3)));
		content().getChild(3).requestFocus();
		keys("F");
		assertEquals("Alborz", text(content().getChild(0)));
		back(pages);
	}

	@Test
	public void matchStartsAtTheWordInTheText() {
		String lower = "abcdefghijklmnopqrstuvwxyz";
		// the comma is left out of the compared text, the capital folded
		Cursor at = new TextMatcher().match("Tehran, with museums", "museums", lower + " ", lower.toUpperCase(), lower);
		// 13 is the offset of museums in the given text, comma counted: Tehran is 0 to 5, the
		// comma 6, a space 7, with 8 to 11, a space 12.
		assertEquals(13, at.getPage());
	}

	@Test
	public void missingFileOpensNothing() {
		int pages = m.getPaging().getPageCount();
		EntryRecord missing = new EntryRecord("word", "Missing.txt", "Missing", -1);
		for (Enumeration e = m.getSearchHandler().elements(); e.hasMoreElements();) {
			ItemSink handler = (ItemSink) e.nextElement();
			// Every handler that accepts the record is asked to attach it; for a missing file none
			// of them may push a page.
			if (handler.accept(missing)) {
				handler.attach(missing);
			}
		}
		assertEquals(pages, m.getPaging().getPageCount());
	}

	@Test
	public void fontKeyChangesThePageCountAndSendOffersPageOrAll() {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:text:Tehran.txt:true");
		PagedTextView text = (PagedTextView) content();
		// Key 9 changes the font; it is pressed twice so the two font settings and page counts can
		// be compared.
		keys("9");
		int count1 = text.getPageCount();
		String font1 = AppConfig.getInstance().getProperty("font");
		keys("9");
		assertTrue(!font1.equals(AppConfig.getInstance().getProperty("font")));
		assertTrue(count1 != text.getPageCount());
		// Key 3 offers sending; for this text the second item is This page.
		keys("3");
		assertEquals("This page", text(content().getChild(1)));
		assertEquals("Back", text(content().getChild(2)));
		back(pages);
		m.processAction("w:text:Tea.txt:true");
		keys("3");
		// For Tea.txt the third item is The whole text.
		assertEquals("The whole text", text(content().getChild(2)));
		back(pages);
	}

	@Test
	public void themeStylesTheWidgetsAndFontsLoad() {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:dictionary::/dictionary/:ltr:/dictionary/word.htm");
		Widget rows = content().getChild(2);
		int strip1 = ObjectRegistry.getInstance().getInteger("INDEX-STRIP1").intValue();
		int strip2 = ObjectRegistry.getInstance().getInteger("INDEX-STRIP2").intValue();
		// Rows alternate the two strip colours; comparing sums avoids depending on which colour
		// the first row has.
		assertEquals(strip1 + strip2, rows.getChild(0).getBackground() + rows.getChild(1).getBackground());
		assertTrue(strip1 != strip2);
		m.processAction("c:font:/theme/{p:theme_name}/font_large.bmf");
		// {p:theme_name} resolved to default, and the path was saved as the font setting.
		assertEquals("/theme/default/font_large.bmf", AppConfig.getInstance().getProperty("font"));
		assertTrue(TestApp.top().getTheme() instanceof BitmapFont);
		// A line height above 16 shows the large bitmap font was loaded.
		assertTrue(TestApp.top().getTheme().getLineHeight() > 16);
		back(pages);
	}

	@Test
	public void missingFontChangesNothing() {
		TextRenderer font = TestApp.top().getTheme();
		String setting = AppConfig.getInstance().getProperty("font");
		m.processAction("c:font:/theme/default/nothere.bmf");
		// Same font object and same setting: a font file that cannot be loaded changes nothing.
		assertTrue(font == TestApp.top().getTheme());
		assertEquals(setting, AppConfig.getInstance().getProperty("font"));
	}
}
