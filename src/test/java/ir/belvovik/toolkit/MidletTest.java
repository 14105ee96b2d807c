/*
 * Checks the Midlet's action language through the running app: the start page links, argument
 * processing with groups, placeholders and escapes, splitting, action lists, page types and form
 * lookup. processArg and split work on strings alone, while processAction runs each ';'-separated
 * action and returns one result per action.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ChoiceBox;
import unnamed.Widget;

/** Starts the real Midlet in MicroEmulator and runs actions through it. */
public class MidletTest {

	private static Midlet m;

	@BeforeClass
	public static void start() throws Exception {
		m = TestApp.start();
	}

	private static Widget top() {
		return TestApp.top();
	}

	@Test
	public void startPageIsOnTopWithItsLinks() {
		Widget list = ((NavigableScreen) top()).getContent();
		StringBuffer links = new StringBuffer();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChild(i) instanceof ChoiceBox) {
				links.append(((ChoiceBox) list.getChild(i)).getText()).append('|');
			}
		}
		assertEquals("Pages and forms|Messages and web|Tehran map|Reading|Device|Show a message|Ask a question|Exit|",
				links.toString());
		// The second link carries its action string as user data, with the language placeholder
		// still unexpanded.
		assertEquals("w:html:{c:language}-pages.htm", ((Widget) list.getChild(1)).getUserData());
	}

	@Test
	public void groupsNestAndPlaceholdersStay() {
		AppConfig.getInstance().setProperty("test_key", "yes");
		// Inner groups resolve first: p:test_key gives yes, and c:bundle then turns yes into Yes;
		// {#text} is left as written and {c:language} gives en.
		assertEquals("Yes/{#text}/en-menu.htm", m.processArg("{c:bundle:{p:test_key}}/{#text}/{c:language}-menu.htm"));
	}

	@Test
	public void escapesAreRemovedOneLevel() {
		// Each escape loses one level: backslash-colon becomes a colon, backslash-semicolon a
		// semicolon, and a double backslash a single one.
		assertEquals("a:b;c\\d", m.processArg("a\\:b\\;c\\\\d"));
		// An escaped group is kept as text with its braces, and the escapes inside it drop one
		// level.
		assertEquals("content:<p>{c:exit}</p>", m.processArg("{content\\:<p>\\{c\\:exit\\}</p>}"));
	}

	@Test
	public void processArgUndoesEncodeString() {
		String s = "a:b;{c:exit}\\z {#p}";
		assertEquals(s, m.processArg(m.encodeString(s)));
		// Two rounds of encoding need two rounds of processArg to get back to the start.
		assertEquals(s, m.processArg(m.processArg(m.encodeString(m.encodeString(s)))));
	}

	@Test
	public void splitKeepsGroupsAndEscapes() {
		// Braced groups and escaped colons do not split, the escapes stay in the pieces, and the
		// trailing colon yields a last empty string.
		assertArrayEquals(new String[] { "c", "x", "{a:b;c}", "d\\:e", "" }, m.split("c:x:{a:b;c}:d\\:e:", ':'));
	}

	@Test
	public void listRunsEachActionAndBackPops() {
		int pages = m.getPaging().getPageCount();
		// Results line up with the actions: the language, null for a property that is not set, and
		// the page the html type opened.
		Object[] r = m.processAction("c:language;{p:test_missing};w:html:{content\\:<html><body><p>x</p></body></html>}");
		assertEquals("en", r[0]);
		assertNull(r[1]);
		assertTrue(r[2] instanceof TransferScreen);
		assertEquals(pages + 1, m.getPaging().getPageCount());
		assertTrue(top() == r[2]);
		m.processAction("c:back");
		assertEquals(pages, m.getPaging().getPageCount());
	}

	@Test
	public void pageTypeWithoutUrlOpensThePage() {
		int pages = m.getPaging().getPageCount();
		Object[] r = m.processAction("w:transfersms");
		assertTrue(r[0] instanceof ComposeScreen);
		assertTrue(top() == r[0]);
		m.processAction("c:back");
		assertEquals(pages, m.getPaging().getPageCount());
	}

	@Test
	public void formFieldsAreReadByName() {
		m.processAction("w:html:{content\\:<html><body><input type='text' name='who' value='{c:bundle:yes}'/>"
				+ "<select name='s'><option value='v1'>One</option><option value='v2' selected='true'>Two</option></select>"
				+ "</body></html>}");
		// The text field's value was itself processed, so {c:bundle:yes} reads back as Yes; a
		// select returns the value of its selected option.
		assertEquals("Yes", m.processAction("c:form:element:who")[0]);
		assertEquals("v2", m.processAction("c:form:element:s")[0]);
		m.processAction("c:back");
	}

	@Test
	public void unknownCommandGivesNothing() {
		// Unknown commands and unknown page types give null rather than throwing.
		assertNull(m.processAction("c:no_such_command:1")[0]);
		assertNull(m.processAction("w:no_such_type:x")[0]);
	}
}
