package ir.belvovik.toolkit;

import unnamed.ResourceLocator;

/**
 * A screen listing the entries of an indexed directory (INDEX, i, pages) in
 * the given direction.
 */
public class LocalizedForm extends NavigableScreen {

	/** @param direction 1 = right to left, 0 = left to right */
	public LocalizedForm(String basePath, int direction) {
		super(new FlaggedItem(new ResourceLocator(basePath), "UTF-8", direction), true, false, false);
	}
}
