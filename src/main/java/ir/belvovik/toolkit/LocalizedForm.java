package ir.belvovik.toolkit;

import unnamed.IndexedListView;
import unnamed.ResourceLocator;
import unnamed.StringDecoder;

/**
 * A screen listing the entries of an indexed directory (INDEX, i, pages) in
 * the given direction.
 */
public class LocalizedForm extends NavigableScreen {

	/** @param direction 1 = right to left, 0 = left to right */
	public LocalizedForm(String basePath, int direction) {
		super(new DirectionalIndexView(new ResourceLocator(basePath), "enc", direction), true, false, false);
		// Every input layout is added, in the order getLayouts gives them. Midlet.instance must
		// already be set, which the Midlet constructor does.
		StringDecoder[] layouts = Midlet.instance.getLayouts();
		for (int i = 0; i < layouts.length; i++) {
			((IndexedListView) getContent()).getListView().addItem(layouts[i]);
		}
	}
}
