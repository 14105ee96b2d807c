/*
 * Handles file entries whose path ends in .xml or .htm in any letter case, by sending the app a
 * "w:html:" action that carries the encoded path.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;

public class HtmlLinkHandler extends LabelledItem {

    @Override // unnamed.LabelledItem
    public void attach(EntryRecord fileInfo) {
        Midlet.instance.processAction(new StringBuffer().append("w:html:").append(Midlet.instance.encodeString(fileInfo.path)).toString());
    }

    @Override // unnamed.LabelledItem
    public boolean accept(EntryRecord fileInfo) {
        String path = fileInfo.path.toLowerCase();
        return path.endsWith(".xml") || path.endsWith(".htm");
    }
}
