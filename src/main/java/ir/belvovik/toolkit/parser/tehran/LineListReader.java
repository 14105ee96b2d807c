/*
 * Reads a whole text resource into memory in its constructor, one array slot per line, in the
 * given encoding. getLines then returns a new array trimmed to exactly the lines read. The stream
 * is closed whether reading succeeds or fails, and a failure while closing is swallowed.
 */
package ir.belvovik.toolkit.parser.tehran;

import java.io.IOException;
import java.io.InputStream;

import unnamed.ResourceLocator;
import unnamed.LineReader;

public class LineListReader {

    int count = 0;
    String[] lines = new String[100];
    String text = "";

    String persianChars = " 'aäbcdefghijklmnoöpqrsßtuüvwxyz0123456789۰۱۲۳۴۵۶۷۸۹آأإابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهیئءًٌٍَُِّ";
    String persianUpperChars = "AÄBCDEFGHIJKLMNOÖPQRSTUÜVWXYZ۰۱۲۳۴۵۶۷۸۹آأإئيك";
    String persianLowerChars = "aäbcdefghijklmnoöpqrstuüvwxyz0123456789اااییک";

    public LineListReader(ResourceLocator file, String encoding) throws IOException {
	InputStream in = null;
	try {
	    in = file.openStream();
	    LineReader reader = new LineReader(in, encoding);
	    String line = null;
	    while ((line = reader.readLine()) != null) {
		if (count >= lines.length) {
		    String[] linesHolder = new String[lines.length + 100];
		    System.arraycopy(lines, 0, linesHolder, 0, count);
		    lines = linesHolder;
		}
		lines[count] = line;
		count++;
	    }
	} finally {
	    if (in != null) {
		try {
		    in.close();
		} catch (Exception x) {
		}
	    }
	}
    }

    public String[] getLines(String key) {
	String[] result = new String[count];
	System.arraycopy(lines, 0, result, 0, result.length);
	return result;
    }
}
