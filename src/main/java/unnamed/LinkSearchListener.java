/*
 * When a widget carrying an EntryRecord is selected, hands the entry to the first registered
 * search handler that accepts it. The page's kept characters and fold settings are copied into
 * that handler first, and later handlers are not tried.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;

import java.util.Enumeration;

class LinkSearchListener implements SelectListener {
    private final FileListHandler page;

    /* synthetic */ LinkSearchListener(FileListHandler fileListHandler, Marker accessMarker) {
        this(fileListHandler);
    }

    private LinkSearchListener(FileListHandler page) {
        this.page = page;
    }

    @Override // unnamed.SelectListener
    public void onEvent(Event event) {
        EntryRecord entry = (EntryRecord) ((Widget) event.getSource()).getUserData();
        for (Enumeration handlers = Midlet.instance.getSearchHandler().elements(); handlers.hasMoreElements(); ) {
            ItemSink handler = (ItemSink) handlers.nextElement();
            if (handler.accept(entry)) {
                handler.setKeptChars(this.page.getKeptChars());
                handler.setFoldTo(this.page.getFoldTo());
                handler.setFoldFrom(this.page.getFoldFrom());
                handler.attach(entry);
                return;
            }
        }
    }
}
