/*
 * Cycles the theme font on each selection, reading the stored "font" property and treating an
 * unset value as medium. A name containing "small" switches to the plain font file and "large" to
 * the small one. Medium moves to the large font only when the "size" command reports large, and to
 * the small font otherwise; the form is then invalidated to redraw.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.SelectListener;

class FontThemeListener implements SelectListener {
	private final TextPageScreen form;
	
	FontThemeListener(TextPageScreen form) {
		this.form = form;
	}

	public void onEvent(Event event) {
		String currentFont = AppConfig.getInstance().getProperty("font");
		String currentDensity = (String)Midlet.instance.doCommand("size");
		String oldFont = (currentFont==null || currentFont.length()==0)?"medium":currentFont;
		if (oldFont.indexOf("small") > -1) { 
			Midlet.instance.processAction("c:font:/theme/{p:theme_name}/font.bmf");
		}
		else if (oldFont.indexOf("large") > -1) {
			Midlet.instance.processAction("c:font:/theme/{p:theme_name}/font_small.bmf");
		}
		else {
			// current medium
			if ("large".equals(currentDensity)) {
				Midlet.instance.processAction("c:font:/theme/{p:theme_name}/font_large.bmf");
			}
			else {
				Midlet.instance.processAction("c:font:/theme/{p:theme_name}/font_small.bmf");
			}
		}
		form.invalidate();
	}

}
