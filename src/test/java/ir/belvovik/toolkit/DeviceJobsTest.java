/*
 * Sets up two emulated services before the tests and drives the Midlet through them: a JSR-75 file
 * system rooted in a fresh temporary folder, where creating or deleting the SDCard folder gives
 * one root or none, and an emulated Bluetooth stack with a second device for the search to find.
 * Other tests type through the phone keys and the soft keyboard and fill the activation form,
 * checking the SMS it sends. The tests share one Midlet, so each goes back over the pages it
 * opened and hides the popups it raised.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import javax.bluetooth.LocalDevice;

import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import unnamed.ChoiceBox;
import unnamed.PopupWindow;
import unnamed.TextInput;
import unnamed.ToggleButton;
import unnamed.Widget;

/** J13 memory-card roots, J18 soft keyboard, J19 activation, J20 Bluetooth search, through the real Midlet. */
public class DeviceJobsTest {

	private static Midlet m;
	private static File card;

	@BeforeClass
	public static void start() throws Exception {
		// JSR-75 as the emulator option --impl org.microemu.cldc.file.FileSystem gives it, on a folder of our own
		File fs = new File(System.getProperty("java.io.tmpdir"), "h11fs" + System.nanoTime());
		card = new File(fs, "SDCard");
		fs.mkdirs();
		fs.deleteOnExit();
		// deleteOnExit deletes in the reverse order of registration, so the card folder goes
		// before its parent.
		card.deleteOnExit();
		HashMap config = new HashMap();
		config.put("fsRoot", fs.getPath());
		// Registers the file system with fsRoot set to the new folder, so its subfolders become
		// the roots.
		new org.microemu.cldc.file.FileSystem().registerImplementation(config);
		m = TestApp.start();
		// BlueCove's emulated stack: a second device beside the app's own, found by the search
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.runNewEmulatorStack(new Runnable() {
			public void run() {
				try {
					// Getting the local device brings up the second device; the endless sleep
					// keeps its thread, and so the device, alive.
					LocalDevice.getLocalDevice();
					Thread.sleep(Long.MAX_VALUE);
				} catch (Exception e) {
				}
			}
		});
		// Gives the second stack time to start before this thread joins the emulator.
		Thread.sleep(300);
		EmulatorTestsHelper.useThreadLocalEmulator();
		// Makes this thread's stack the default for threads that have none of their own.
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	private static Widget waitForNewTop(Widget old) throws InterruptedException {
		// Polls up to 100 times 50 ms, five seconds, and returns the top page whether or not it
		// changed.
		for (int i = 0; i < 100 && TestApp.top() == old; i++) {
			Thread.sleep(50);
		}
		return TestApp.top();
	}

	private static Widget content() {
		return ((NavigableScreen) TestApp.top()).getContent();
	}

	/** the n-th child of the top page of the given class whose text (if any) is text */
	private static Widget child(Class type, String text, int n) {
		Widget list = content();
		for (int i = 0; i < list.getChildCount(); i++) {
			Widget w = (Widget) list.getChild(i);
			// n counts down on each match: with n = 1 the first match takes n to 0 and is skipped,
			// and the second is returned. A non-null text casts the match to ChoiceBox, so text
			// suits only that type.
			if (type.isInstance(w) && (text == null || text.equals(((ChoiceBox) w).getText())) && n-- == 0) {
				return w;
			}
		}
		return null;
	}

	private static String links() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < content().getChildCount(); i++) {
			if (content().getChild(i) instanceof ChoiceBox) {
				// Each link text is followed by '|', so a page with only a Back link gives
				// "Back|".
				sb.append(((ChoiceBox) content().getChild(i)).getText()).append('|');
			}
		}
		return sb.toString();
	}

	/** hides the popups; returns how many were shown */
	private static int hidePopups() {
		Widget root = TestApp.root();
		int n = 0;
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			if (root.getChild(i) instanceof PopupWindow && root.getChild(i).isFocusable2()) {
				((PopupWindow) root.getChild(i)).hide();
				n++;
			}
		}
		return n;
	}

	private static Widget chooseRoot() throws InterruptedException {
		Widget before = TestApp.top();
		// A chosen root's folder is added to the list h11roots; with no root a message is shown
		// instead.
		m.processAction("c:chooseroot:Roots:{c:history:add:h11roots:{#root_folder}}:{c:message1:none:1}");
		return waitForNewTop(before);
	}

	@Test
	public void rootsAreListedAndOneIsChosen() throws Exception {
		card.mkdir();
		chooseRoot();
		// One root folder, then the Back link.
		assertEquals("SDCard/|Back|", links());
		((ChoiceBox) child(ChoiceBox.class, "SDCard/", 0)).dispatchDefaultEvent();
		assertEquals("SDCard/\n", m.processAction("c:history:list:h11roots")[0]);
		m.processAction("c:history:clear:h11roots;c:back");
	}

	@Test
	public void noRootsLeaveOnlyBack() throws Exception {
		// Without the SDCard folder there is no root.
		card.delete();
		chooseRoot();
		assertEquals("Back|", links());
		m.processAction("c:back");
	}

	@Test
	public void softKeyboardKeyTypesIntoTheFocusedField() throws Exception {
		// The rest needs a platform whose hasKeyboard is true.
		assertTrue("touch screen", unnamed.PlatformDetector.getPlatform().hasKeyboard());
		m.processAction("w:html:en-keyboard.htm");
		NavigableScreen page = (NavigableScreen) TestApp.top();
		// The second field, whose layout c:layout reports as fa once it has the focus.
		LocalizedItem fa = (LocalizedItem) child(LocalizedItem.class, null, 1);
		fa.getInner().requestFocus();
		assertEquals("fa", m.processAction("c:layout")[0]);
		// the phone keys type the focused field's language from the first key
		m.getCanvas().keyPressed('2');
		// A press and release of '2' types the first character of that layout's '2' key.
		m.getCanvas().keyReleased('2');
		assertEquals("\u0628", fa.getValueText());
		for (int i = 0; i < page.getChildCount(); i++) {
			// The keyboard button is found by its button style and pressed.
			if (page.getChild(i) instanceof ToggleButton && "TOOLKIT-KEYBOARD".equals(((ToggleButton) page.getChild(i)).buttonStyle)) {
				((ToggleButton) page.getChild(i)).dispatchDefaultEvent(); // the keyboard button
			}
		}
		// the soft keyboard opens in that language, its flag (en, fa) checked, and follows the focus
		assertTrue(((ToggleButton) page.getMenu().getChild(1)).isChecked());
		ToggleButton key = (ToggleButton) page.getMenu().getChild(page.getMenu().getChildCount() - 1).getChild(0);
		// Checking and then unchecking the key acts as one press and appends its character.
		key.setChecked(true);
		key.setChecked(false);
		assertEquals("\u0628\u0636", fa.getValueText());
		((LocalizedItem) child(LocalizedItem.class, null, 0)).getInner().requestFocus();
		// Focusing the first field switches the keyboard to the en layout, checks the first flag
		// and relabels the first key.
		assertEquals("en", m.processAction("c:layout")[0]);
		assertTrue(((ToggleButton) page.getMenu().getChild(0)).isChecked());
		assertEquals("q", ((ToggleButton) page.getMenu().getChild(page.getMenu().getChildCount() - 1).getChild(0)).getText());
		m.processAction("c:back");
	}

	private static void activate(String serial, String code) {
		// The form's SMS goes to the number given here, as the By SMS check below shows.
		m.processAction("w:activation::{c:back}:+15550100::");
		((TextInput) child(TextInput.class, null, 0)).setText(serial);
		((TextInput) child(TextInput.class, null, 1)).setText(code);
		((ChoiceBox) child(ChoiceBox.class, "Activate", 0)).dispatchDefaultEvent();
	}

	@Test
	public void wrongActivationCodeIsRefused() throws Exception {
		// The emulator's list of sent SMS; its size before the test shows when a new one arrives.
		int sent = org.microemu.cldc.sms.Connection.sent.size();
		activate("12345", "1");
		Widget form = TestApp.top();
		assertEquals("", m.processAction("c:activated")[0]);
		// A wrong code leaves the form on top with nothing activated.
		assertTrue(TestApp.top() == form);
		((ChoiceBox) child(ChoiceBox.class, "By SMS", 0)).dispatchDefaultEvent();
		for (int i = 0; i < 100 && org.microemu.cldc.sms.Connection.sent.size() == sent; i++) {
			Thread.sleep(50);
		}
		String sms = (String) org.microemu.cldc.sms.Connection.sent.lastElement();
		// The SMS text ends with the serial typed into the form.
		assertTrue(sms, sms.startsWith("SMS to +15550100 ") && sms.endsWith("serial=12345"));
		hidePopups();
		m.processAction("c:back");
	}

	@Test
	public void emptySerialOrCodeIsRefused() throws Exception {
		int pages = m.getPaging().getPageCount();
		activate("", "1");
		activate("12345", "");
		// Each refused form stays open, so the count is two more, and two backs close them.
		assertEquals(pages + 2, m.getPaging().getPageCount()); // both forms stay open
		assertEquals("", m.processAction("c:activated")[0]);
		m.processAction("c:back;c:back");
	}

	private static void searchAndWait(ChoiceBox search, boolean twice) throws Exception {
		search.dispatchDefaultEvent();
		if (twice) {
			search.dispatchDefaultEvent();
		}
		// Waits up to 400 times 50 ms, twenty seconds, for a second link, the first device found.
		for (int i = 0; i < 400 && child(ChoiceBox.class, null, 1) == null; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void searchListsTheSecondDevice() throws Exception {
		m.processAction("w:bluetooth:");
		searchAndWait((ChoiceBox) child(ChoiceBox.class, "Search", 0), false);
		// The search link and the one emulated device.
		assertEquals("Search|EmuDevice0B1000000000|", links());
		m.processAction("c:back");
	}

	@Test
	public void searchMessageLeavesTheSenderFreeForTheRepaint() throws Exception {
		m.processAction("w:bluetooth:");
		final Widget sender = TestApp.top();
		final ChoiceBox search = (ChoiceBox) child(ChoiceBox.class, "Search", 0);
		Widget root = TestApp.root();
		Thread press = new Thread() {
			public void run() {
				search.dispatchDefaultEvent();
			}
		};
		Thread repaint = new Thread() {
			public void run() {
				sender.refreshAll();
			}
		};
		synchronized (root) { // the repaint timer's first lock; "Please wait..." waits for it
			press.start();
			// Spins until the press thread is blocked on root's monitor while showing its message.
			while (press.getState() != Thread.State.BLOCKED) {
				Thread.yield();
			}
			repaint.start(); // the timer's next lock, down the tree
			while (repaint.getState() != Thread.State.BLOCKED && repaint.getState() != Thread.State.TERMINATED) {
				Thread.yield();
			}
			// refreshAll must finish while root is still held, so the blocked press thread holds
			// no lock the repaint needs.
			assertEquals(Thread.State.TERMINATED, repaint.getState());
		}
		for (int i = 0; i < 400 && child(ChoiceBox.class, null, 1) == null; i++) {
			Thread.sleep(50);
		}
		hidePopups();
		m.processAction("c:back");
	}

	@Test
	public void searchWhileOneRunsIsRefused() throws Exception {
		m.processAction("w:bluetooth:");
		searchAndWait((ChoiceBox) child(ChoiceBox.class, "Search", 0), true);
		// Extra time so that a second search, had it run, would have added items.
		Thread.sleep(300);
		assertEquals(3, content().getChildCount()); // one search: its item, one divider, one device
		hidePopups();
		m.processAction("c:back");
	}
}
