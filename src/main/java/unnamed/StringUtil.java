package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StringUtil {

	/**
	 * Separates the original string using the supplied separator text
	 *
	 * @param origText original text to be tokenized
	 * @param sepText Separator text
	 * @throws IllegalArgumentException if either parameter is null
	 */
	public static String[] split (String origText, String sepText) {

		String remText = null;

		if (origText == null) {
			throw new IllegalArgumentException("null original text!");
		}
		if (sepText == null) {
			throw new IllegalArgumentException("null separator text!");
		}

		Vector result = new Vector();

		remText = origText;
		int sepIdx = remText.indexOf(sepText);

		while (sepIdx >= 0) {
			result.addElement(remText.substring(0, sepIdx));
			remText = remText.substring(sepIdx + sepText.length());
			sepIdx = remText.indexOf(sepText);
		}

		result.addElement(remText);

		String[] array = new String[result.size()];
		if (result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				array[i] = (String)result.elementAt(i);
			}
		}

		return array;
	}


	/**
	 * Same as split() with a single character. Example: "a b " on ' ' gives ["a", "b", ""].
	 */
	public static String[] splitByChar (String origText, int sepChar) {

		String remText = null;

		if (origText == null) {
			throw new IllegalArgumentException("null original text!");
		}

		Vector result = new Vector();

		remText = origText;
		int sepIdx = remText.indexOf(sepChar);

		while (sepIdx >= 0) {
			result.addElement(remText.substring(0, sepIdx));
			remText = remText.substring(sepIdx + 1);
			sepIdx = remText.indexOf(sepChar);
		}

		result.addElement(remText);

		String[] array = new String[result.size()];
		if (result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				array[i] = (String)result.elementAt(i);
			}
		}

		return array;
	}


	/**
	 * 
	 * @param treatLinebreaksAsSpace when false, a linebreak is appended to each paragraph
	 * before it is wrapped
	 */
	public static String[] wrapText (String text, TextRenderer render, int maxWidth, int[] offsets, boolean treatLinebreaksAsSpace) {

		if (text == null) {
			throw new IllegalArgumentException("null text");
		}
		if (render == null) {
			throw new IllegalArgumentException("null font");
		}

		Vector result = new Vector();
		String[] paragraphs = splitByChar(text, '\n');

		for (int i = 0; i < paragraphs.length; i++) {

			// When linebreaks are not treated as space, '\n' is attached to the paragraph's last
			// word so it ends up on that line.
			String[] parts = splitByChar(paragraphs[i] + (treatLinebreaksAsSpace ? "" : "\n"), ' ');
			StringBuffer line = new StringBuffer();
			// offsets[k] is width already taken on output line k, indexed by the count of lines so
			// far. Missing entries count as 0.
			int remWidth = (offsets != null && offsets.length > result.size() ? offsets[result.size()] : 0);

			for (int j = 0; j < parts.length; j++) {

				String part = parts[j];
				// Each word is measured with its trailing space.
				int partWidth = render.measure(part + " ");

				// The comparison is strict. Example: maxWidth 100, used 60, word 40 gives 100,
				// which is not below 100, so the line breaks.
				if (remWidth + partWidth < maxWidth) {

					// The last word is added without a trailing space.
					if (j == parts.length - 1) {
						line.append(part);
						break;
					}

					line.append(part + " "); // assemble for the next line
					remWidth += partWidth;

				// text is wider than the label
				}
				else {
					// finish the current portion as it is
					result.addElement(line.toString());

					// The new line starts with the moved word's width plus the offset for that new
					// line.
					remWidth = partWidth + (offsets != null && offsets.length > result.size() ? offsets[result.size()] : 0);
					line = new StringBuffer(part + " "); // start the next portion with current part
				}
			}
			// add the rest, if not already done
			if (!result.contains(line)) {
				result.addElement(line.toString());
			}
		}

		String[] resultArr = new String[result.size()];
		if (result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				resultArr[i] = (String)result.elementAt(i);
			}
		}

		return resultArr;
	}


	public static String trim (String str) {

		return trimChar(str, ' ');
	}


	public static String trimChar (String str, int ch) {

		// jump back if the string is null or empty
		if (str == null || str.length() < 1) {
			return str;
		}

		// If every char equals ch, start and end both stay at the length, which gives "".
		int start = str.length();

		for (int i = 0, cnt = str.length(); i < cnt; i++) {
			if (str.charAt(i) != ch) {
				start = i;
				break;
			}
		}

		int end = str.length();

		for (int i = end - 1; i >= 0; i--) {
			if (str.charAt(i) != ch) {
				end = i + 1;
				break;
			}
		}

		return str.substring(start, end);
	}


	/**
	 * Replace all occurrances of the search string in the original string
	 */
	public static String replaceAll (String orig, String search, String replace) {

		// Matches are replaced left to right without overlap, and the replacement is never
		// rescanned. Example: ("aaa", "aa", "b") gives "ba".
		StringBuffer resultBuf = new StringBuffer();

		int matchIdx = orig.indexOf(search);
		int offset = 0;

		int searchLen = search.length();

		while (matchIdx != -1) {

			// append everything up to the occurrence and append replace string
			resultBuf.append(orig.substring(offset, matchIdx)).append(replace);

			// continue with whatever is *after* the search term
			offset = matchIdx + searchLen;
			matchIdx = orig.indexOf(search, offset);
		}

		// append remainder
		resultBuf.append(orig.substring(offset, orig.length()));

		return resultBuf.toString();
	}


	/**
	 * Parses an int after converting Arabic-Indic digits to ASCII digits.
	 */
	public static int parseInt (String numString) {

		return Integer.parseInt(normalizeDigits(numString));
	}


	/**
	 * Parses a long after converting Arabic-Indic digits to ASCII digits.
	 */
	public static long parseLong (String numString) {

		return Long.parseLong(normalizeDigits(numString));
	}


	public static String normalizeDigits (String numString) {

		char[] arr = numString.toCharArray();

		for (int i = 0; i < arr.length; i++) {
			char c = arr[i];
			// Arabic-Indic U+0660..U+0669 minus 0x630 gives '0'..'9'. Example: U+0665 becomes
			// 0x35, which is '5'.
			if (c >= 0x0660 && c <= 0x0669) {
				arr[i] = (char)(c - 0x0630);
			}
			else if (c >= 0x06f0 && c <= 0x06f9) {
				arr[i] = (char)(c - 0x06c0);
			}
		}

		return new String(arr);
	}


	/**
	 * Construct a String based on a bytestream containing a UTF-8 string
	 */
	public static String bytesToString (byte[] bytes) {

		try {
			LineReader reader = new LineReader(new ByteArrayInputStream(bytes), "UTF-8");
			StringBuffer sbuf = new StringBuffer();

			int c = 0;
			while ((c = reader.read()) > -1) {
				sbuf.append((char) c);
			}

			return sbuf.toString();
		} catch (IOException exc) {
			exc.printStackTrace();
		}

		// null is returned only after an IOException.
		return null;
	}


	/**
	 * Looks for a text without witdh and length restriction
	 *
	 * @see #findText(String, String, String, String, String, int, int)
	 */
	public static Cursor findText (String haystack, String needle,
	                               String keptChars, String foldFrom,
	                               String foldTo, int scopeOffset) {

		// The bound is the unfolded haystack length. Folding never lengthens text, so the bound is
		// never tighter than the folded text.
		return findText(haystack, needle, keptChars, foldFrom, foldTo,
		                scopeOffset, haystack.length());
	}


	/**
	 * Looks for a text after folding both the text and the search term
	 *
	 * @param haystack The text to look for pieces of /needle/ in
	 * @param needle The text to look for
	 * @param keptChars Characters that are kept when they have no folded counterpart
	 * @param foldFrom Source characters for folding
	 * @param foldTo Target characters for folding
	 * @param scopeOffset Offset in the folded haystack where the search starts
	 * @param terminate Offset in the folded haystack that a match may not pass
	 * @return cursor with the offset in the folded haystack and the needle's length, offset -1 if nothing was found
	 */
	public static Cursor findText (String haystack, String needle,
		                           String keptChars, String foldFrom,
		                           String foldTo, int scopeOffset,
								   int terminate) {

		// The length is taken before folding. The cursor holds a folded offset but the original
		// needle length.
		int length = needle.length();

		// replace all occurances of chars with diacritics by their undiacritic version
		haystack = foldChars(haystack, keptChars, foldFrom, foldTo);
		needle = foldChars(needle, keptChars, foldFrom, foldTo);

		int offset = haystack.indexOf(needle, scopeOffset);

		// A match must end at or before terminate.
		if (offset > -1 && offset + needle.length() <= terminate) {
			return new Cursor(offset, length);
		}

		return new Cursor(-1, 0);
	}


	/**
	 * Replaces occurances of a number of characters in a text with corresponding characters
	 *
	 * @param leaveIntactList String containing characters that are kept when they have no replacement;
	 * all other characters are dropped.
	 * @param srcList String containing all characters that will be replaced upon detection.
	 * The number of characters has to be equal to {@see dstList}.
	 * @param dstList String containing all characters the source chars will be substituted by.
	 * These will be used when a match with the source char is found.
	 */
	private static String foldChars (String text, String leaveIntactList, String srcList, String dstList) {

		char[] srcArr = text.toCharArray();
		StringBuffer strBuf = new StringBuffer(srcArr.length);

		for (int i = 0; i < srcArr.length; i++) {

			char currChar = srcArr[i];
			// foldFrom wins over keptChars, and characters in neither list are dropped. Example:
			// kept "a", from "é", to "e" turns "é-a" into "ea".
			int index = srcList.indexOf(currChar);

			// folded character exists for current char: write that instead
			if (index > -1) {
				strBuf.append(dstList.charAt(index));
			}
			// no fold candidate, but current char needs to be preserved?
			else if (leaveIntactList.indexOf(currChar) > -1) {
				strBuf.append(currChar);
			}
		}

		return strBuf.toString();
	}


	public static String urlEncode (String in) throws IOException {

		ByteArrayOutputStream byteOutStream = null;
		DataOutputStream dataOutStream = null;
		ByteArrayInputStream byteInStream = null;
		StringBuffer outBuffer = new StringBuffer();
		int bite = 0;

		byteOutStream = new ByteArrayOutputStream();
		dataOutStream = new DataOutputStream(byteOutStream);

		// writeUTF writes modified UTF-8 with a 2-byte length prefix. It throws
		// UTFDataFormatException above 65535 encoded bytes.
		dataOutStream.writeUTF(in);

		byteInStream = new ByteArrayInputStream(byteOutStream.toByteArray());
		// skip the 2-byte length preceeding the string written by writeUTF()
		byteInStream.read();
		byteInStream.read();
		// read until the end of the stream
		while ((bite = byteInStream.read()) >= 0) {

			if ((bite >= 'a' && bite <= 'z') || (bite >= 'A' && bite <= 'Z') || (bite >= '0' && bite <= '9')
			    || (bite == '.') || (bite == '-') || (bite == '*') || (bite == '_')) {
				// copy to output buffer
				outBuffer.append((char)bite);
			}
			// a space: replace by plus (U+002B)
			else if (bite == 32) { // 0x20: space
				outBuffer.append('+');
			}
			// ASCII codepoint: output directly
			else if (bite < 128) {
				appendHex(bite, outBuffer);
			}
			// leading byte of a 2-byte codepoint: read following byte
			else if (bite < 224) {
				appendHex(bite, outBuffer);
				bite = byteInStream.read();
				appendHex(bite, outBuffer);
			}
			// leading byte of a 3-byte codepoint: read 2 following bytes
			else if (bite < 240) {
				appendHex(bite, outBuffer);

				// second byte
				bite = byteInStream.read();
				appendHex(bite, outBuffer);

				// third byte
				bite = byteInStream.read();
				appendHex(bite, outBuffer);
			}
		}

		return outBuffer.toString();
	}


	/**
	 * Hex digits are lowercase and padded to two. Example: 10 becomes "%0a".
	 */
	private static void appendHex (int value, StringBuffer outBuffer) {

		outBuffer.append('%');
		
		if (value < 0x10) {
			outBuffer.append('0');
		}
		
		outBuffer.append(Integer.toHexString(value));
	}


	/**
	 * This is the same layout as LookupTable.writeString(): a char count, then each char, all via
	 * writeChar. readString() reverses it.
	 */
	public static void writeString (DataOutputStream dataOutStream, String str) throws IOException {

		char[] arr = str.toCharArray();
		dataOutStream.writeChar(arr.length);

		for (int i = 0; i < arr.length; i++) {
			dataOutStream.writeChar(arr[i]);
		}
	}


	public static String readString (DataInputStream dataInStream) throws IOException {

		// readChar is unsigned, so the length is 0..65535.
		char[] arr = new char[dataInStream.readChar()];

		for (int i = 0; i < arr.length; i++) {
			arr[i] = dataInStream.readChar();
		}

		return new String(arr);
	}
}
