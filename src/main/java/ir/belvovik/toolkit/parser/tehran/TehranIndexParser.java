/*
 * Page parser that ignores the markup context and returns a NavigableScreen wrapping a
 * PersianSearchScreen built from args[0] as a string with UTF-8.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.NavigableScreen;

import unnamed.Context;
import unnamed.PageParser;
import unnamed.Widget;

public class TehranIndexParser extends PageParser {

	public Widget parse(Context context, Object[] args) {
		return new NavigableScreen(new PersianSearchScreen(args[0].toString(),"UTF-8"),true,false,false,true);
	}

}
