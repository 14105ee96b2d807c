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
        for (Enumeration linkCreatorIter = Midlet.instance.getSearchHandler().elements(); linkCreatorIter.hasMoreElements(); ) {
            ItemSink linkCreator = (ItemSink) linkCreatorIter.nextElement();
            if (linkCreator.accept(entry)) {
                linkCreator.setTitle(this.page.getKeptChars());
                linkCreator.setHint(this.page.getFoldTo());
                linkCreator.setValue(this.page.getFoldFrom());
                linkCreator.attach(entry);
                return;
            }
        }
    }
}
