/*
 * Live search. On each change of the Text property it reads the owner's search input. From two
 * characters on, it puts the input in place of {#start} in the template and loads the resulting
 * resource with LineListReader. It then stores the lines as the owner's words and their filtered
 * form as its entries. When entries are found they are shown with focus on the first; when none
 * are found, getTwoMoreText is shown.
 */
package ir.belvovik.toolkit.parser.tehran;

import ir.belvovik.toolkit.Midlet;

import unnamed.Listener;
import unnamed.StringUtil;
import unnamed.ResourceLocator;

class TextChangeListener implements Listener {

    private final String template;
    private final PersianSearchScreen owner;

    TextChangeListener(PersianSearchScreen owner, String template) {
	this.owner = owner;
	this.template = template;
    }

    public void onStateChanged(Object source, String property) {
	if ("Text".equals(property)) {
	    String start = PersianSearchScreen.getSearchInput(this.owner).getText();
	    // make the url
	    if (start != null && start.length() >= 2) {
		try {
		    String url = StringUtil.replaceAll(template, "{#start}", start);
		    LineListReader reader = new LineListReader(new ResourceLocator(Midlet.instance.processArg(url)), "enc");
		    PersianSearchScreen.setWords(this.owner, reader.getLines(start));
		    PersianSearchScreen.setEntries(this.owner, PersianSearchScreen.filterWords(this.owner, PersianSearchScreen.getWords(this.owner)));
		    if (PersianSearchScreen.getEntries(this.owner).size() > 0) {
			PersianSearchScreen.showResultsOf(this.owner, null);
			PersianSearchScreen.getResultView(this.owner).getList().getChild(0).requestFocus();
		    } else
			PersianSearchScreen.showResultsOf(this.owner, PersianSearchScreen.getTwoMoreText(this.owner));
		} catch (Exception x) {
		    // A failed load leaves the previous words in place, because setWords is never reached.
		    // They are filtered again so earlier results stay visible. With no words or no
		    // matches, getNoResultText is shown.
		    PersianSearchScreen.setEntries(this.owner, PersianSearchScreen.getWords(this.owner) == null ? null : PersianSearchScreen.filterWords(this.owner, PersianSearchScreen.getWords(this.owner)));
		    if (PersianSearchScreen.getEntries(this.owner) != null && PersianSearchScreen.getEntries(this.owner).size() > 0) {
			PersianSearchScreen.showResultsOf(this.owner, null);
			PersianSearchScreen.getResultView(this.owner).getList().getChild(0).requestFocus();
		    } else
			PersianSearchScreen.showResultsOf(this.owner, PersianSearchScreen.getNoResultText(this.owner));
		}
	    } else {
		PersianSearchScreen.setWords(this.owner, null);
		PersianSearchScreen.showResultsOf(this.owner, PersianSearchScreen.getTwoItemText(this.owner));
	    }
	}
    }
}
