/*
 * Drives one running Midlet through action strings passed to processAction and checks the page
 * count, the top page's widgets and text, popups and record stores. The Midlet is started once for
 * all tests, so each test goes back over the pages it opened and clears the history lists it used,
 * and closePopups runs after every test. Action strings chain commands with ';', nest them in
 * braces and escape a colon inside an argument with a backslash.
 */
package ir.belvovik.toolkit;

import static ir.belvovik.toolkit.TestApp.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.ChoiceBox;
import unnamed.ComboBox;
import unnamed.IconAnimator;
import unnamed.LookupTable;
import unnamed.PopupWindow;
import unnamed.TextInput;
import unnamed.ToggleButton;
import unnamed.Widget;

/** Jobs J2 to J6 and J21 on the shipped pages (en-pages.htm and the pages it links), through the running Midlet. */
public class ContentJobsTest {

	private static Midlet m;
	/**
	 * Gathers the text of each message the emulator shows, one per line; the listener appends from
	 * another thread, so every access locks it.
	 */
	private static final StringBuffer requests = new StringBuffer();

	@BeforeClass
	public static void start() throws Exception {
		m = TestApp.start();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				synchronized (requests) {
					requests.append(text).append('\n');
				}
			}
		});
	}

	private static int pages() {
		return m.getPaging().getPageCount();
	}

	private static String text() {
		return ((TransferScreen) TestApp.top()).getTextContent("total");
	}

	private static Widget item(String label) {
		Widget list = ((NavigableScreen) TestApp.top()).getContent();
		for (int i = 0; i < list.getChildCount(); i++) {
			Widget w = list.getChild(i);
			// The first ChoiceBox whose text, or LocalizedItem whose name, equals the label is
			// returned; no match throws.
			if (w instanceof ChoiceBox && label.equals(((ChoiceBox) w).getText())
					|| w instanceof LocalizedItem && label.equals(((LocalizedItem) w).getName())) {
				return w;
			}
		}
		throw new AssertionError("no item " + label);
	}

	/** clicks a link of the page on top */
	private static void click(String label) {
		// A null event makes the item run its own action.
		item(label).dispatchEvent(null);
	}

	private static Widget field(String name) {
		return ((LocalizedItem) item(name)).getInner();
	}

	private static int popups() {
		int n = 0;
		for (int i = 0; i < root().getChildCount(); i++) {
			// Only popup windows that report themselves focusable are counted.
			n += root().getChild(i) instanceof PopupWindow && root().getChild(i).isFocusable2() ? 1 : 0;
		}
		return n;
	}

	/** closes the messages a test showed (without a display they are not timed out), since a shown popup holds the focus */
	@After
	public void closePopups() {
		// Walks from the end so the indexes still to visit stay valid if hiding takes a popup off
		// the root.
		for (int i = root().getChildCount() - 1; i >= 0; i--) {
			if (root().getChild(i) instanceof PopupWindow) {
				((PopupWindow) root().getChild(i)).hide();
			}
		}
	}

	@Test
	public void htmlPageShowsItsElementsInPlaceAndGoesBack() {
		int before = pages();
		m.processAction("w:html:{c:language}-pages.htm");
		click("An HTML page");
		// Two pages more: the pages list and the page its link opened.
		assertEquals(before + 2, pages());
		String text = text();
		assertTrue(text, text.startsWith("An HTML page\nA paragraph in the text style."));
		assertTrue(text, text.indexOf("A link that runs an action\n") > 0);
		assertTrue(text, text.indexOf("This paragraph comes from an iframe.\n"
				+ "This paragraph comes from a widget,\nand so does this link.\n") > 0);
		assertTrue(text, text.indexOf("A marquee: ") > 0);
		Widget list = ((NavigableScreen) TestApp.top()).getContent();
		int images = 0;
		int hidden = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			images += list.getChild(i) instanceof IconAnimator ? 1 : 0;
			// Counts the children that are not focusable; the page must have exactly one.
			hidden += list.getChild(i).isFocusable2() ? 0 : 1;
		}
		assertEquals(1, images);
		assertEquals(1, hidden);
		assertEquals("Type here", ((TextInput) field("demo_text")).getText());
		assertTrue(((ToggleButton) field("demo_two")).isChecked());
		assertEquals(2, ((ComboBox) field("demo_select")).getItemCount());
		// The last widget of the page is a link.
		assertTrue(list.getChild(list.getChildCount() - 1) instanceof ChoiceBox);
		click("Back");
		assertEquals(before + 1, pages());
		// Pressing '0' on the remaining pages list closes it, so the count is back where the test
		// began.
		TestApp.top().handleKey(1, '0', 0, false);
		assertEquals(before, pages());
	}

	@Test
	public void checkboxesAndSelectsRunTheirActionsWithTheirValues() {
		m.processAction("c:history:clear:h7_values;w:html:{content\\:<html><body>"
				+ "<input type='checkbox' name='c' value='C' onclick='c:history:add:h7_values:{#CHECKED}'/>"
				+ "<select name='s' onchange='c:history:add:h7_values:{#combo_value}'><option value='v1'>One</option>"
				+ "<option value='v2'>Two</option></select></body></html>}");
		((ToggleButton) field("c")).setCheckedIfToggle(true);
		((ComboBox) field("s")).selectIndex(1);
		// The list is newest first: the select's "v2" was added after the checkbox's "true", so it
		// is listed first.
		assertEquals("v2\ntrue\n", m.processAction("c:history:list:h7_values")[0]);
		m.processAction("c:back;c:history:clear:h7_values");
	}

	@Test
	public void messagesShowAndTheChosenAnswerRuns() {
		int shown = popups();
		// The 3 is a timeout, but without a display the message is not timed out and stays
		// counted.
		m.processAction("c:message1:{c:bundle:pages.timed}:3");
		assertEquals(shown + 1, popups());
		int before = pages();
		m.processAction("c:message2:Open it?:{c:bundle:yes}:{c:bundle:no}:{w:html:{c:language}-frame.htm}:c\\:back");
		assertEquals(shown + 2, popups());
		// The newest root child is the question popup; choosing "Yes" runs its first action, which
		// opens the frame page.
		root().getChild(root().getChildCount() - 1).dispatchEvent("Yes");
		assertEquals(before + 1, pages());
		assertEquals("This paragraph comes from an iframe.\n", text());
		m.processAction("c:back");
	}

	@Test
	public void templatesFillTheirParametersAndDropTheMissingSections() {
		m.processAction("w:html:{c:language}-pages.htm");
		click("A page from a template");
		assertEquals("A page from a template\nName: Sara\nCity: Tehran\n", text());
		m.processAction("c:back");
		click("A template filled from a file");
		assertEquals("A page from a template\nName: Reza\nCity: Shiraz\nPhone: +15550199\n", text());
		m.processAction("c:back;c:back");
		// two sections side by side, neither parameter given
		m.processAction("c:template:{content\\:<html><body>[<p>{#template_param_1}</p>][<p>{#template_param_2}</p>]"
				+ "<p>end</p></body></html>}:w\\:html\\:{#template_url}");
		// Both bracketed sections use a parameter that is not given, so both are dropped and only
		// the last paragraph remains.
		assertEquals("end\n", text());
		m.processAction("c:back");
	}

	@Test
	public void historyKeepsANamedListInRmsAndShowsIt() throws Exception {
		m.processAction("c:history:clear:places;w:html:{c:language}-history.htm");
		click("Add Sara from Tehran");
		click("Add Reza from Shiraz");
		// The named list is kept in a record store named after it, one record per entry.
		RecordStore store = RecordStore.openRecordStore("minix_history_places", false);
		assertEquals(2, store.getNumRecords());
		store.closeRecordStore();
		// Each entry is a line of tab-separated fields, the newest first.
		assertEquals("Reza\tcall\tShiraz\nSara\ttext\tTehran\n", m.processAction("c:history:list:places")[0]);
		click("The list as a page");
		assertEquals("Clear the history\nReza\nSara\n", text());
		// Clicking an entry opens its details page built from that entry's fields.
		click("Reza");
		assertEquals("Reza\nCity: Shiraz\n", text());
		m.processAction("c:back;c:back");
		m.processAction("c:history:clear:notes");
		click("Add a note to the list \"notes\"");
		click("The notes as widgets");
		assertEquals("Clear the history\nA note kept in the list \"notes\", shown as a row\n", text());
		click("Clear the history");
		click("Clear the list");
		assertEquals("", m.processAction("c:history:list:places")[0]);
		assertEquals("", m.processAction("c:history:list:notes")[0]);
		m.processAction("c:back");
	}

	@Test
	public void anEmptyHistoryListShowsNoEntries() {
		m.processAction("c:history:clear:h7_empty");
		int before = pages();
		assertEquals("", m.processAction("c:history:list:h7_empty")[0]);
		// Details for entry 0 of an empty list open no page.
		m.processAction("c:history:showdetails:h7_empty:0:en-history-details.htm");
		assertEquals(before, pages());
		m.processAction("c:history:showhtml:h7_empty:en-history-details.htm");
		// The page of an empty list has no text but still carries a Back link whose user data is
		// the action c:back.
		assertEquals("", text());
		assertEquals("c:back", item("Back").getUserData());
		m.processAction("c:back");
	}

	@Test
	public void formFieldsAreReadFilledAndSavedAsSettings() {
		m.processAction("c:history:clear:towns;w:html:{c:language}-form.htm");
		((TextInput) field("user_name")).setText("Ali");
		((ToggleButton) field("user_news")).setCheckedIfToggle(true);
		((TextInput) field("user_town")).setText("Yazd");
		// c:form:element reads the current value of a field on the top page.
		assertEquals("Ali", m.processAction("c:form:element:user_name")[0]);
		click("Remember the town");
		click("Fill the list with the towns");
		assertEquals("Yazd", ((ComboBox) field("user_city")).getSelected().toString());
		click("Save as settings");
		// p: reads a saved setting back.
		assertEquals("Ali", m.processAction("p:user_name")[0]);
		assertEquals("true", m.processAction("p:user_news")[0]);
		assertEquals("Yazd", m.processAction("p:user_city")[0]);
		LookupTable saved = new LookupTable();
		// Loading the record store directly checks that the settings reached RMS.
		saved.loadFromRecordStore(AppConfig.STORE_NAME);
		assertEquals("Ali", saved.getProperty("user_name"));
		m.processAction("c:back;c:history:clear:towns");
	}

	@Test
	public void anEmptyOrMissingFormFieldGivesAnEmptyValue() {
		m.processAction("w:html:{c:language}-form.htm");
		((TextInput) field("user_town")).setText("");
		assertEquals("", m.processAction("c:form:element:user_town")[0]);
		// An emptied field and a field that is not on the page both read as "".
		assertEquals("", m.processAction("c:form:element:no_such_field")[0]);
		m.processAction("c:back");
	}

	@Test
	public void aPageThatIsNotThereOpensTheDefaultPage() {
		int before = pages();
		m.processAction("w:html:no-such-page.htm");
		// A missing page still adds one page, the default one.
		assertEquals(before + 1, pages());
		assertTrue(text().startsWith("Belvovik Toolkit\nPages and forms\n"));
		m.processAction("c:back");
	}

	@Test
	public void phoneNumbersAndWebAddressesReachPlatformRequest() throws Exception {
		m.processAction("w:html:{c:language}-pages.htm");
		click("Call +15550123");
		click("Open example.com");
		m.processAction("c:back");
		String prefix = "MIDlet requests that the device handle the following URL: ";
		// Platform requests arrive as messages from another thread, so this polls for both for up
		// to 100 times 20 ms, about two seconds, before asserting.
		for (int i = 0; i < 100 && (requests.toString().indexOf(prefix + "http://example.com/") < 0
				|| requests.toString().indexOf(prefix + "tel:") < 0); i++) {
			Thread.sleep(20);
		}
		assertTrue(requests.toString(), requests.toString().indexOf(prefix + "tel:+15550123\n") >= 0);
		assertTrue(requests.toString(), requests.toString().indexOf(prefix + "http://example.com/\n") >= 0);
	}
}
