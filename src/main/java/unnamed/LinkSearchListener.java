package unnamed;

import ir.belvovik.toolkit.Midlet;

import java.util.Enumeration;

class LinkSearchListener implements SelectListener {
    private final FileListHandler config;

    /* synthetic */ LinkSearchListener(FileListHandler fileListHandler, AccessMarker accessMarker) {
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
                linkCreator.setTitle(this.config.getName());
                linkCreator.setHint(this.config.getPath());
                linkCreator.setValue(this.config.getComment());
                linkCreator.attach(entry);
                return;
            }
        }
    }
}
