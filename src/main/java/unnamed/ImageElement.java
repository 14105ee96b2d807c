/*
 * Picture backed by an optional LCDUI image; with no image it paints nothing and reports zero
 * width, height and size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageElement implements Picture {

	private Image image;

	public ImageElement() {

	}

	public ImageElement(Image frame) {

		this.image = frame;
	}

	public void paint(Graphics g, int x, int y, int anchor) {

		if (image != null)
			g.drawImage(image, x, y, anchor);
	}

	public Size getSize() {

		return image == null ? new Size(0, 0) : new Size(image.getWidth(),
				image.getHeight());
	}

	public int getWidth() {

		return image == null ? 0 : image.getWidth();
	}

	public int getHeight() {

		return image == null ? 0 : image.getHeight();
	}

	public void draw(Graphics g, int x, int y) {

		// Anchor 0 is treated by LCDUI as top-left, so the image's corner lands at (x, y).
		this.paint(g, x, y, 0);
	}
}
