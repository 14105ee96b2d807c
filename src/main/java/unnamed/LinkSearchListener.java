package unnamed;

import ir.belvovik.toolkit.Midlet;

import java.util.Enumeration;

class LinkSearchListener implements SelectListener {
    private final FileListHandler config;

    /* synthetic */ LinkSearchListener(FileListHandler fileListHandler, Marker accessMarker) {
        this(fileListHandler);
    }

    private LinkSearchListener(FileListHandler config) {
        this.config = config;
    }

    @Override // unnamed.SelectListener
    public void onEvent(Event event) {
        EntryRecord entry = (EntryRecord) ((Widget) event.getSource()).getUserData();
        for (Enumeration linkCreatorIter = Midlet.instance.getSearchHandler().elements(); linkCreatorIter.hasMoreElements(); ) {
            ItemSink linkCreator = (ItemSink) linkCreatorIter.nextElement();
            if (linkCreator.accept(entry)) {
                linkCreator.setTitle(this.config.getPrefixChars());
                linkCreator.setHint(this.config.getExtraChars());
                linkCreator.setValue(this.config.getSuffixChars());
                linkCreator.attach(entry);
                return;
            }
        }
    }
}
