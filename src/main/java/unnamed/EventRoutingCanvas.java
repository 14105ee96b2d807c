/*
 * Top-level widget that offers each key and pointer event to the host's queue of InputHandler
 * objects before normal widget handling, and merges repaint requests into one dirty rectangle. The
 * constructor starts a PeriodicRunner that runs a RepaintTask. The static accessors expose the
 * dirty region and the host to other code in the package.
 */
package unnamed;

class EventRoutingCanvas extends Widget
{
    private Rectangle dirtyRegion;

    private final MainCanvas host;

    public EventRoutingCanvas(MainCanvas mainCanvas)
    {
        host = mainCanvas;
        setVisible(true);
        setTheme(new DefaultFont());
        // Runs a RepaintTask for this canvas every 100 ms, with no initial delay.
        PeriodicRunner r = new PeriodicRunner(new RepaintTask(this, mainCanvas), 100);
        r.start();
    }

    public boolean isEffectivelyFocused()
    {
        // always treated as focused
        return true;
    }

    /**
     * Grows the pending dirty region to cover the new area and ignores zero or negative sizes. For
     * example, (0,0,10,10) followed by (20,5,5,5) gives (0,0,25,10).
     */
    public void repaintRegion(int x, int y, int width, int height)
    {
        try {
            if (width > 0 && height > 0) {
                if (dirtyRegion == null) {
                    dirtyRegion = new Rectangle(x, y, width, height);
                } else {
                    dirtyRegion.union(new Rectangle(x, y, width, height));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleKey(int code, int extra, int valueCount, boolean repeat)
    {
        // Handlers are asked in queue order, and the first one that returns true consumes the key.
        // The widget's own handling runs only if no handler does.
        if (host.getQueue().size() > 0) {
            for (int i = 0; i < host.getQueue().size(); i++) {
                if (((InputHandler) host.getQueue().elementAt(i)).onKey(code, extra, repeat)) {
                    return;
                }
            }
        }
        super.handleKey(code, extra, valueCount, repeat);
    }

    public void handlePointer(int type, int id, int x, long time, Placement placement)
    {
        // Pointer events use the same first-true-wins routing as handleKey.
        if (host.getQueue().size() > 0) {
            for (int i = 0; i < host.getQueue().size(); i++) {
                if (((InputHandler) host.getQueue().elementAt(i)).onPointer(type, id, x, time, placement)) {
                    return;
                }
            }
        }

        super.handlePointer(type, id, x, time, placement);
    }

    static Rectangle getDirtyRegion(EventRoutingCanvas c)
    {
        return c.dirtyRegion;
    }

    static void setDirtyRegion(EventRoutingCanvas c, Rectangle r)
    {
        c.dirtyRegion = r;
    }

    static MainCanvas getHost(EventRoutingCanvas c)
    {
        return c.host;
    }
}
