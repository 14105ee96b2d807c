/*
 * Widget that pre-renders its background into an offscreen image and stretches each child over the
 * area inside that background. Event 8 lays out the children and rebuilds the image; paintContent
 * only copies the image, so nothing is drawn until a rebuild has run. setStyle takes the STAGE
 * drawable and optional STAGE-BACKGROUND color before the base style is applied.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StageView extends Widget {

    private Drawable background;
    private Image backBuffer;

    public StageView(Drawable background) {
        super();
        this.background = background;
    }

    public void setStyle(ObjectRegistry r) {
        this.background = r.getStyle("STAGE");
        Integer bg = r.getInteger("STAGE-BACKGROUND");
        if (bg != null) {
            setBackground(bg.intValue());
        }
        super.setStyle(r);
    }

    protected void paintContent(Graphics g) {
        if (this.backBuffer != null) {
            Rectangle r = getContentBounds();
            g.drawImage(this.backBuffer, r.getX(), r.getY(), 0);
        }
    }

    public void onEvent(int n, Object data) {
        switch (n) {
            case 8: {
                //every child covers the whole content area
                Rectangle r = getContentRect();
                for (int i = 0; i < getChildCount(); i++) {
                    getChild(i).setBoundsRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
                }
                rebuildBuffer();
                break;
            }
            default:
                break;
        }
    }

    public void rebuildBuffer() {
        // No image is kept for a zero-sized widget, a missing background or a Padding background,
        // so paintContent then draws nothing.
        if (getWidth() < 1 || getHeight2() < 1 || this.background == null || this.background instanceof Padding) {
            this.backBuffer = null;
        } else {
            Rectangle r = getContentBounds();

            this.backBuffer = Image.createImage(r.getWidth(), r.getHeight());
            Graphics g = backBuffer.getGraphics();
            // The color fill needs a non-zero alpha byte: 0xFFFF0000 is filled, 0x00FF0000 is
            // skipped.
            if ((getBackground() & 0xFF000000) != 0) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight2());
            }
            if (this.background != null) {
                this.background.draw(g, 0, 0, r.getWidth(), r.getHeight());
            }
        }
    }

    public Rectangle getContentRect() {
        Rectangle rect;
        if (this.background == null) {
            rect = new Rectangle(0, 0, getWidth(), getHeight2());
        } else {
            rect = this.background.inset(getContentBounds());
        }
        int x = rect.getX();
        int y = rect.getY();
        // Mirroring flips x across the widget: width 200 with an inset rect at x 10 and width 150
        // gives x 40.
        if (isMirrored()) {
            x = (getWidth() - rect.getWidth() - rect.getX());
        }
        return new Rectangle(x, y, rect.getWidth(), rect.getHeight());
    }
}
