/*
 * Exercises the running Midlet's HTTP and SMS sending and receiving against a local HTTP server
 * and the emulator's SMS connection class, whose static sent list records each outgoing message as
 * a string. Setup starts a server on a free loopback port that records the method, URI and body of
 * every request into received and answers with a small HTML page, then points the app's http_url
 * setting at it. Tests act through action strings, key presses and clicks, and poll with waitFor
 * and waitNoPopup because sending runs on other threads. Each test pops back to its starting page
 * count so later tests see the same stack.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.ChoiceBox;
import unnamed.Label;
import unnamed.PackRequest;
import unnamed.PopupView;
import unnamed.ResponseListener;
import unnamed.Widget;

/** Jobs J6 (send), J7, J8, J9: HTTP and SMS from the running app, against a local server and the SMS stand-in. */
public class MessagingJobsTest {

	private static Midlet m;
	private static HttpServer server;
	/**
	 * Written by the server thread and read by the tests, which clear it before the request they
	 * check.
	 */
	private static final StringBuffer received = new StringBuffer();
	/**
	 * The same Vector object the emulator's SMS connection appends to, so tests read its size
	 * before sending and index from there.
	 */
	private static final java.util.Vector sent = org.microemu.cldc.sms.Connection.sent;

	@BeforeClass
	public static void start() throws Exception {
		m = TestApp.start();
		// Port 0 lets the system pick a free port; the real one is read back for http_url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Reads the body byte by byte until -1, so a body of any length is taken whole.
				for (int c = in.read(); c >= 0; c = in.read()) {
					body.write(c);
				}
				// A request is recorded as method, URI and body separated by spaces, for example
				// the POST /app line checked below.
				received.append(ex.getRequestMethod()).append(' ').append(ex.getRequestURI()).append(' ').append(body);
				byte[] reply = "<html><body><p>Thanks, Sara</p></body></html>".getBytes("UTF-8");
				// The content length is sent ahead as the reply's byte count.
				ex.sendResponseHeaders(200, reply.length);
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		server.start();
		// The app posts to this URL, so /app is the path the server sees.
		AppConfig.getInstance().setProperty("http_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** the texts of a page's items, one a line */
	private static String text(Widget w) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < w.getChildCount(); i++) {
			Widget c = w.getChild(i);
			// Only text items, links and labels add a line; other widgets are skipped, and
			// children are not searched.
			if (c instanceof WrappedTextItem) sb.append(WrappedTextItem.getText((WrappedTextItem) c)).append('\n');
			else if (c instanceof ChoiceBox) sb.append(((ChoiceBox) c).getText()).append('\n');
			else if (c instanceof Label) sb.append(((Label) c).getText()).append('\n');
		}
		return sb.toString();
	}

	private static String topText() {
		return text(((NavigableScreen) TestApp.top()).getContent());
	}

	/** selects the item with that text on the page on top */
	private static void click(String label) {
		Widget list = ((NavigableScreen) TestApp.top()).getContent();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChild(i) instanceof ChoiceBox && label.equals(((ChoiceBox) list.getChild(i)).getText())) {
				list.getChild(i).dispatchDefaultEvent();
				return;
			}
		}
		// Fails with the texts of the page so a changed label is easy to spot.
		throw new AssertionError("no item " + label + " in " + topText());
	}

	private static void waitFor(int pages) throws InterruptedException {
		// Polls every 50 ms for up to 100 tries, about five seconds, then asserts, so a slow
		// network thread fails with both counts shown.
		for (int i = 0; i < 100 && m.getPaging().getPageCount() != pages; i++) Thread.sleep(50);
		assertEquals(pages, m.getPaging().getPageCount());
	}

	/** waits until no popup holds the keys (timed messages close themselves) */
	private static void waitNoPopup() throws InterruptedException {
		Widget root = TestApp.root();
		// A popup counts as open while it is a child of the root and focusable; the wait ends
		// quietly after about five seconds even if one is still open.
		for (int i = 0; i < 100; i++) {
			boolean open = false;
			for (int j = 0; j < root.getChildCount(); j++) {
				open |= root.getChild(j) instanceof PopupView && root.getChild(j).isFocusable2();
			}
			if (!open) return;
			Thread.sleep(50);
		}
	}

	private static void backTo(int pages) {
		while (m.getPaging().getPageCount() > pages) m.processAction("c:back");
	}

	@Test
	public void postFromThePageShowsTheReplyPage() throws Exception {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:html:{c:language}-messaging.htm");
		// Cleared just before the click so only this request is compared.
		received.setLength(0);
		click("Send to the web server (POST)");
		// Two pages above the start: the messaging page, and on top the reply page built from the
		// server's HTML.
		waitFor(pages + 2);
		assertEquals("POST /app name=Sara&town=Tehran", received.toString());
		assertEquals("Thanks, Sara\nBack\n", topText());
		backTo(pages);
		// A timed popup from the send may still hold the keys, so this waits for it to close.
		waitNoPopup();
	}

	@Test
	public void refusedGetRunsTheErrorAction() throws Exception {
		int pages = m.getPaging().getPageCount();
		// Binding to port 0 and closing again yields a port that was free a moment ago, so a
		// connection there is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close(); // nothing listens there now: the connection is refused
		// Colons inside the URL and inside the content groups are escaped so sendget splits its
		// arguments at the right places; the last group is the error action, which builds a page
		// saying refused.
		m.processAction("c:sendget:q=1:http\\://127.0.0.1\\:" + port + "/::{w:html:{content\\:{#http_postback}}}"
				+ ":{w:html:{content\\:<html><body><p>refused</p></body></html>}}");
		waitFor(pages + 1);
		assertEquals("refused\n", topText());
		backTo(pages);
	}

	@Test
	public void failedRequestIsSentAgainWhileRetriesRemain() throws Exception {
		// A second server on its own port, stopped in the finally block even when the assertion
		// fails.
		HttpServer flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		flaky.createContext("/", new HttpHandler() {
			int calls;

			public void handle(HttpExchange ex) throws IOException {
				byte[] reply = "ok".getBytes("UTF-8");
				// calls counts requests on this handler; the first answer is 500 and every later
				// one 200.
				ex.sendResponseHeaders(++calls == 1 ? 500 : 200, reply.length); // the first try fails
				ex.getResponseBody().write(reply);
				ex.close();
			}
		});
		flaky.start();
		final java.util.Vector got = new java.util.Vector();
		try {
			// The request goes on the app's queue directly, without a page, and the listener
			// records each callback in got.
			m.getDataPacketManager().enqueue(new PackRequest("http://127.0.0.1:" + flaky.getAddress().getPort() + "/", "q=1",
					false, 1, new ResponseListener() {
						public void onError(PackRequest request, Throwable e) {
							got.addElement("error");
						}

						public void onComplete(PackRequest request) {
							got.addElement("complete");
						}

						public void onData(PackRequest request, byte[] buf) {
							got.addElement(new String(buf));
						}
					}));
			// Waits until two callbacks have arrived, for about five seconds at most.
			for (int i = 0; i < 100 && got.size() < 2; i++) Thread.sleep(50);
			// The expected order is one onError for the 500 answer, then the body of the retried
			// request.
			assertEquals("[error, ok]", got.toString());
		} finally {
			flaky.stop(0);
		}
	}

	@Test
	public void composeScreenSendsThroughTheStandIn() throws Exception {
		int pages = m.getPaging().getPageCount();
		// The escaped colon keeps the whole message text as one argument after the number.
		m.processAction("w:transfersms:+15550123:Salam\\: see you at 5");
		ComposeScreen compose = (ComposeScreen) TestApp.top();
		int before = sent.size();
		// The send button is taken to be the last child of the screen.
		compose.getChild(compose.getChildCount() - 1).dispatchDefaultEvent(); // the send button
		waitFor(pages);
		// The recorded line shows port -1 for a message whose action gives no port.
		assertEquals("SMS to +15550123 port -1: Salam: see you at 5", sent.elementAt(before));
		waitNoPopup();
		// keys alone, from the page: the number takes the first digits, Down moves on to the text, then to the send button
		m.processAction("w:html:{c:language}-messaging.htm");
		click("Write an SMS");
		unnamed.MainCanvas canvas = m.getCanvas();
		int down = canvas.getKeyCode(javax.microedition.lcdui.Canvas.DOWN);
		int fire = canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE);
		// Judging by the expected message the text field already holds a greeting, and two quick
		// presses of key 4 add a single h, as on a multi-tap keypad.
		int[] keys = { '5', '5', '5', '0', '1', '2', '3', down, '4', '4', down, down, fire };
		for (int i = 0; i < keys.length; i++) {
			// Each key is pressed and released so the canvas sees a complete press.
			canvas.keyPressed(keys[i]);
			canvas.keyReleased(keys[i]);
		}
		waitFor(pages + 1);
		// No plus sign here, since only digits were typed.
		assertEquals("SMS to 5550123 port -1: Hello from Belvovik!h", sent.elementAt(before + 1));
		backTo(pages);
		waitNoPopup();
	}

	@Test
	public void sendKeyOnTextAndListPagesOpensTheComposeScreen() throws Exception {
		int pages = m.getPaging().getPageCount();
		// Each case gives the page action, the menu item to choose, and the start the message body
		// must have.
		String[][] cases = { { "w:text:messaging-note.txt", "The whole text", "Tea grows on the green coast of the Caspian Sea.\nPress 3" },
				{ "w:html:{c:language}-messaging-list.htm:true", "This page", "Tehran in short\nTehran is the capital of Iran.\n" } };
		for (int i = 0; i < cases.length; i++) {
			waitNoPopup();
			m.processAction(cases[i][0]);
			// Key 3 opens a menu page over the text page, hence two pages above the start.
			m.getCanvas().keyPressed('3');
			waitFor(pages + 2);
			click(cases[i][1]);
			// The item label comes from unescape of the key transfer.sms, so the test follows
			// whatever text the app's configuration gives it.
			click(AppConfig.getInstance().unescape("transfer.sms"));
			// Choosing the option and then the SMS item pushes two more pages, with the compose
			// screen on top.
			waitFor(pages + 4);
			String body = ComposeScreen.getBodyField((ComposeScreen) TestApp.top()).getText();
			// Only the start of the body is compared.
			assertTrue(body, body.startsWith(cases[i][2]));
			backTo(pages);
		}
	}

	@Test
	public void selectEventOnATransferScreenGoesBack() throws Exception {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:html:{c:language}-messaging-list.htm:true");
		TransferScreen screen = (TransferScreen) TestApp.top();
		// An event is built by hand from the first content child and passed straight to onEvent;
		// the screen must pop itself.
		screen.onEvent(new unnamed.Event(screen.getContent().getChild(0), null));
		assertEquals(pages, m.getPaging().getPageCount());
	}

	@Test
	public void formFieldsGoBySmsAndHttp() throws Exception {
		int pages = m.getPaging().getPageCount();
		m.processAction("w:html:{c:language}-messaging-form.htm");
		int before = sent.size();
		click("Send by SMS to +15550123");
		// Sending runs on another thread, so the size is polled for up to about two seconds.
		for (int i = 0; i < 40 && sent.size() == before; i++) Thread.sleep(50);
		String sms = (String) sent.elementAt(before);
		// In the SMS, form fields travel as name=value lines, each ending with a newline.
		assertTrue(sms, sms.startsWith("SMS to +15550123 port -1: ") && sms.indexOf("name=Sara\n") > 0 && sms.indexOf("town=Tehran\n") > 0);
		waitNoPopup();
		received.setLength(0);
		click("Send to the web server");
		for (int i = 0; i < 40 && received.length() == 0; i++) Thread.sleep(50);
		String post = received.toString();
		// In the POST the same fields are joined with &, and each checked field is followed by
		// one.
		assertTrue(post, post.startsWith("POST /app ") && post.indexOf("name=Sara&") > 0 && post.indexOf("town=Tehran&") > 0);
		backTo(pages);
		waitNoPopup();
	}

	@Test
	public void receivedSmsRunsTheActionWithTextAndSender() throws Exception {
		int pages = m.getPaging().getPageCount();
		// 16555 is the port listened on; {#sender} and {#text} must be filled in from the arriving
		// message.
		m.processAction("c:receivesms:16555:{w:html:{content\\:<html><body><p>{#sender} says {#text}</p></body></html>}}");
		boolean delivered = false;
		for (int i = 0; i < 40 && !delivered; i++) {
			Thread.sleep(50);
			// deliver is retried until it returns true, up to 40 tries 50 ms apart, since the
			// listener may not be in place the moment the action returns.
			delivered = org.microemu.cldc.sms.Connection.deliver("+15550999", 16555, "salam: {hi}");
		}
		waitFor(pages + 1);
		// The braces and colon of the message arrive literally, so incoming text is not parsed as
		// action syntax.
		assertEquals("+15550999 says salam: {hi}\n", topText());
		backTo(pages);
	}

	@Test
	public void emptyNumberIsRefusedAndTheScreenStays() throws Exception {
		int pages = m.getPaging().getPageCount();
		// The double colon leaves the number empty.
		m.processAction("w:transfersms::hello");
		ComposeScreen compose = (ComposeScreen) TestApp.top();
		int before = sent.size();
		compose.getChild(compose.getChildCount() - 1).dispatchDefaultEvent();
		// A fixed half-second wait gives any send thread time to run before checking that nothing
		// was recorded.
		Thread.sleep(500);
		assertEquals(before, sent.size());
		assertTrue(TestApp.top() == compose);
		backTo(pages);
		waitNoPopup();
	}

	@Test
	public void noSmsOnThePlatformSendsNothing() throws Exception {
		int pages = m.getPaging().getPageCount();
		String smsc = System.getProperty("wireless.messaging.sms.smsc");
		// With the SMSC property cleared, the send must record nothing and push neither the sent
		// page nor the failed page.
		System.clearProperty("wireless.messaging.sms.smsc");
		try {
			int before = sent.size();
			m.processAction("c:sendsms:hello:+15550123:0::{w:html:{content\\:<p>sent</p>}}:{w:html:{content\\:<p>failed</p>}}");
			Thread.sleep(500);
			assertEquals(before, sent.size());
			assertEquals(pages, m.getPaging().getPageCount());
		} finally {
			// The property is restored even if an assertion fails, for the tests that follow.
			System.setProperty("wireless.messaging.sms.smsc", smsc);
		}
	}
}
