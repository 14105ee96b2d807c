/*
 * Exercises the data-reading classes against in-memory resources: the static block registers a
 * loader that serves "mem:" names from the files table that put fills, so the archive and index
 * tests read byte arrays, and it records closed streams in closed. Both tables are static and
 * never cleared, so each test uses its own name prefix.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UTFDataFormatException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

public class DataIoTest {

	private static final Hashtable files = new Hashtable();
	/**
	 * Names whose streams were closed; checked with contains, so order and duplicates do not
	 * matter.
	 */
	private static final Vector closed = new Vector();

	static {
		// "mem:" resources built by the tests
		ResourceLocator.register(new ResourceLoader() {
			public boolean exists(String name) {
				return name.startsWith("mem:");
			}

			public InputStream open(final String name) {
				byte[] data = (byte[]) files.get(name);
				// Any "mem:" name exists, but one not stored opens as null; the close override
				// records the name so tests can see which data file an entry stream closed.
				return data == null ? null : new ByteArrayInputStream(data) {
					public void close() {
						closed.addElement(name);
					}
				};
			}
		});
	}

	/**
	 * With secure set, bytes at even indexes 0, 2, 4... are XORed with 0xFF, which
	 * SecureInputStream is expected to undo.
	 */
	private static void put(String name, String text, boolean secure) throws Exception {
		byte[] data = text.getBytes("UTF-8");
		for (int i = 0; secure && i < data.length; i += 2) {
			data[i] ^= (byte) 0xFF;
		}
		files.put(name, data);
	}

	/**
	 * One char per byte, with no decoding, so only ASCII comes back unchanged.
	 */
	private static String read(InputStream in) throws Exception {
		StringBuffer text = new StringBuffer();
		for (int c = in.read(); c != -1; c = in.read()) {
			text.append((char) c);
		}
		return text.toString();
	}

	@Test
	public void archiveEntrySpansDataFilesAndIndexIsDecoded() throws Exception {
		// Only INDEX and i are inverted. Read as data file, offset, length, "hello" is file 0 from
		// 3 for 11 bytes: "Hello " (6) ends file 0 and "World" (5) starts file 1; "zebra" is file
		// 1 from 6, "zzz".
		put("mem:/arc/INDEX", "version=1\npacket_size=10\nrecord_count=3\nindex_size=2\nindex_number=2\npage_number=2\n", true);
		put("mem:/arc/i", "a\t0\nm\t2\n", true);
		put("mem:/arc/i0", "apple\t0\t0\t3\nhello\t0\t3\t11\ttext/plain\n", false);
		put("mem:/arc/i1", "zebra\t1\t6\t3\n", false);
		put("mem:/arc/0", "abcHello ", false);
		put("mem:/arc/1", "World!zzz", false);
		Archive archive = new Archive(new ResourceLocator("mem:/arc/"), new SecureInputStream());
		assertEquals("Hello World", read(archive.openStream("hello")));
		// resolvePath is expected to give the optional fifth column of the index line.
		assertEquals("text/plain", archive.resolvePath("hello"));
		assertEquals("zzz", read(archive.openStream("zebra")));
		assertNull(archive.openStream("nothing"));
	}

	@Test
	public void closingAnArchiveEntryClosesItsDataFile() throws Exception {
		put("mem:/pack/INDEX", "version=1\npacket_size=10\nrecord_count=1\nindex_size=1\nindex_number=1\npage_number=1\n", false);
		put("mem:/pack/i", "a\t0\n", false);
		put("mem:/pack/i0", "note\t0\t2\t3\n", false);
		put("mem:/pack/0", "abcdef", false);
		// Built without a SecureInputStream, since nothing here is inverted; "note" is "abcdef"
		// from 2 for 3, hence "cde".
		InputStream in = new Archive(new ResourceLocator("mem:/pack/")).openStream("note");
		assertEquals("cde", read(in));
		in.close();
		assertTrue(closed.contains("mem:/pack/0"));
		// the same through an archive index
		put("mem:/index/INDEX", "version=1\npacket_size=10\nrecord_count=1\n", false);
		put("mem:/index/i", "note\t0\t2\t3\n", false);
		put("mem:/index/0", "abcdef", false);
		in = new ResourceIndex(new ResourceLocator("mem:/index/")).openStream("note");
		assertEquals("cde", read(in));
		in.close();
		assertTrue(closed.contains("mem:/index/0"));
	}

	@Test
	public void utf8ReaderMixesSingleAndBulkReads() throws Exception {
		// a text cut short inside a character: the broken end is reported once, then the end
		Utf8StreamReader cut = new Utf8StreamReader(new ByteArrayInputStream(new byte[] { 'a', (byte) 0xC3 }));
		char[] chars = new char[3];
		assertEquals(1, cut.read(chars, 0, 3));
		try {
			cut.read();
			fail();
		} catch (UTFDataFormatException e) {
		}
		assertEquals(-1, cut.read());
		// U+1F600 twice, read() gives its high surrogate and the bulk read its low one
		byte[] smiley = { (byte) 0xF0, (byte) 0x9F, (byte) 0x98, (byte) 0x80 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(smiley);
		bytes.write('a');
		bytes.write('b');
		bytes.write(smiley);
		Utf8StreamReader reader = new Utf8StreamReader(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(0xD83D, reader.read());
		// The pending low surrogate fills the first slot, then 'a' and 'b'.
		assertEquals(3, reader.read(chars, 0, 3));
		assertEquals("\uDE00ab", new String(chars));
		assertEquals(0xD83D, reader.read());
		// Only the low surrogate is left, so 1; the next call finds the input empty and gives -1.
		assertEquals(1, reader.read(chars, 0, 3));
		assertEquals(0xDE00, chars[0]);
		assertEquals(-1, reader.read(chars, 0, 3));
		// a bulk read that has room for the high surrogate only
		reader = new Utf8StreamReader(new ByteArrayInputStream(new byte[] { 'a', 'b', (byte) 0xF0, (byte) 0x9F, (byte) 0x98, (byte) 0x80 }));
		// Three slots take 'a', 'b' and the high surrogate; the low one is held back for the next
		// call.
		assertEquals(3, reader.read(chars, 0, 3));
		assertEquals("ab\uD83D", new String(chars));
		assertEquals(1, reader.read(chars, 0, 3));
		assertEquals(0xDE00, chars[0]);
	}

	@Test
	public void checksumIsTheUnsignedCrc32() {
		Crc32Checksum crc = new Crc32Checksum();
		crc.update("hello".getBytes());
		// getValue is a long, so the CRC stays unsigned.
		assertEquals(0x3610A686L, crc.getValue());
	}

	@Test
	public void encodedTextBulkReadEndsWithMinusOne() throws Exception {
		// one block of two characters, the first byte inverted
		LineReader reader = new LineReader(new ByteArrayInputStream(new byte[] { 2, (byte) ('h' ^ 0xFF), 'i' }), "enc");
		char[] chars = new char[4];
		// Once the block is used up, the next read gives -1, not 0.
		assertEquals(2, reader.read(chars, 0, 4));
		assertEquals("hi", new String(chars, 0, 2));
		assertEquals(-1, reader.read(chars, 0, 4));
	}

	@Test
	public void pullParserGivesEventsTextsAndAttributes() throws Exception {
		Context context = new Context();
		context.setReader(new StringReader("<html>\n<P class=\"big\">Hello  there</P>\n<a href=\"c:back\">Back</a><hr/></html>"));
		StringBuffer events = new StringBuffer();
		// Event codes in the expected string: 2 start tag, 3 end tag, 1 end of document, which
		// ends the loop; tag names come lower-cased and the newlines give no events.
		for (int type = context.nextEvent(); type != 1; type = context.nextEvent()) {
			events.append(type).append(context.getName()).append(' ');
			if ("p".equals(context.getTagName()) && type == 2) {
				assertEquals("Hello  there", context.getText());
				assertEquals(1, context.getAttributeCount());
				assertEquals("class", context.getAttributeName(0));
				assertEquals("big", context.getAttributeValue(0));
			} else if ("a".equals(context.getTagName()) && type == 2) {
				assertEquals("Back", context.getText());
				assertEquals("c:back", context.getAttribute("", "href"));
			} else if ("hr".equals(context.getName())) {
				// The self-closing hr gives both a 2 and a 3, with no text or attributes.
				assertNull(context.getText());
				assertEquals(0, context.getAttributeCount());
			}
		}
		assertEquals("2html 2p 3p 2a 3a 2hr 3hr 3html ", events.toString());
		assertEquals(1, context.getEventType());
	}

	@Test
	public void trimOfOnlySpacesIsEmpty() {
		assertEquals("", StringUtil.trim("   "));
	}

	@Test
	public void findTextSearchesFromTheScopeOffsetUpToTheLimit() {
		String kept = "abcdefghijklmnopqrstuvwxyz ";
		// "one" is at 0 and 8; starting from 1 finds 8, and with limit 10 the match from 8 to 11
		// lies past it, so -1.
		assertEquals(8, StringUtil.findText("one two one", "one", kept, "", "", 1).getX());
		assertEquals(-1, StringUtil.findText("one two one", "one", kept, "", "", 1, 10).getX());
	}

	@Test
	public void persianDatesConvertBothWays() {
		Calendar gregorian = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
		gregorian.clear();
		gregorian.set(2024, Calendar.MARCH, 20, 12, 30);
		PersianCalendar persian = new PersianCalendar();
		persian.setTimeZone(gregorian.getTimeZone());
		persian.setTime(gregorian.getTime());
		// MONTH is zero-based as in Calendar, so 0 is the first Persian month.
		assertEquals(1403, persian.get(Calendar.YEAR));
		assertEquals(0, persian.get(Calendar.MONTH));
		assertEquals(1, persian.get(Calendar.DAY_OF_MONTH));

		// Hour and minute carry over from the instant set above, hence hour 12 after conversion;
		// ERA 1 is GregorianCalendar.AD.
		persian.set(Calendar.YEAR, 1402);
		persian.set(Calendar.MONTH, 9);
		persian.set(Calendar.DAY_OF_MONTH, 10);
		gregorian.setTime(persian.getTime());
		assertEquals(1, gregorian.get(Calendar.ERA));
		assertEquals(2023, gregorian.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, gregorian.get(Calendar.MONTH));
		assertEquals(31, gregorian.get(Calendar.DAY_OF_MONTH));
		assertEquals(12, gregorian.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void persianDateGivesHourDayOfYearAndWeekAndRollsThem() {
		PersianCalendar persian = new PersianCalendar();
		persian.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
		persian.set(Calendar.YEAR, 1402);
		persian.set(Calendar.MONTH, 9);
		persian.set(Calendar.DAY_OF_MONTH, 10); // Sunday, 31 December 2023
		persian.set(Calendar.HOUR_OF_DAY, 15);
		assertEquals(1, persian.get(Calendar.ERA));
		assertEquals(3, persian.get(Calendar.HOUR));
		assertEquals(Calendar.PM, persian.get(Calendar.AM_PM));
		// 286 = six 31-day months, three 30-day months, then day 10.
		assertEquals(6 * 31 + 3 * 30 + 10, persian.get(Calendar.DAY_OF_YEAR));
		assertEquals(42, persian.get(Calendar.WEEK_OF_YEAR)); // 1 Farvardin 1402 was a Tuesday
		// roll changes only AM_PM, 15:00 to 3:00, without carrying into the date as add would.
		persian.roll(Calendar.AM_PM, true);
		assertEquals(3, persian.get(Calendar.HOUR_OF_DAY));
		assertEquals(10, persian.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void smsSentToListenedPortReachesListener() throws Exception {
		// Gets one line per delivery or failure; also the monitor the wait loop below sleeps on.
		final Vector received = new Vector();
		SmsListener listener = new SmsListener() {
			public void onStart(SmsMessage message) {
			}

			public void onFailure(SmsMessage message, Throwable e) {
				received.addElement("failed: " + e);
			}

			public void onPause(SmsMessage message) {
			}

			public void onResume(SmsMessage message) {
				synchronized (received) {
					received.addElement(message.getSender() + " " + message.getText());
					received.notifyAll();
				}
			}

			public void onProgress(int port) {
			}

			public void onProgressError(int port, Throwable e) {
			}

			public void onTick(int count) {
			}
		};
		ConnectionManager manager = new ConnectionManager();
		manager.registerReceiver(1, 16500, listener, false);
		manager.send(new SmsMessage("+15550001", "salam", 16500, 0, listener));
		synchronized (received) {
			// At most about five seconds; wait releases the lock so onResume can add its line and
			// wake the loop.
			for (long end = System.currentTimeMillis() + 5000; received.isEmpty() && System.currentTimeMillis() < end;) {
				received.wait(100);
			}
		}
		// Closed before the asserts, so it happens even when one fails; a failure line starts with
		// "failed:" and fails the checks below.
		manager.closeAll();
		assertEquals(1, received.size());
		assertTrue(((String) received.elementAt(0)).endsWith(" salam"));
		assertTrue(((String) received.elementAt(0)).startsWith("+"));
	}
}
