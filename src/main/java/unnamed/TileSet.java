/*
 * Draws one tile of an image divided into a grid of equal tiles, numbered left to right and then
 * top to bottom. The image is either read from a resource and must be an exact multiple of the
 * tile size, or given directly and used whole as one tile.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TileSet implements Icon {

	private Image image;
	private int tilesAcross;
	private int tilesDown;
	private int tileWidth;
	private int tileHeight;

	/**
	 * Tile sizes below 1 are rejected before reading, so setImage never divides by zero. The
	 * stream is closed even when decoding fails.
	 */
	public TileSet(ResourceLocator bitmap, int tileWidth, int tileHeight) throws java.io.IOException {
		if (tileWidth < 1 || tileHeight < 1) {
			throw new IllegalArgumentException(new StringBuffer().append("illegal icon size: ").append(tileWidth).append(",").append(tileHeight).toString());
		}
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		java.io.InputStream in = bitmap.openStream();
		try {
			setImage(Image.createImage(in));
		} finally {
			in.close();
		}
	}

	public TileSet(Image image) {
		this.image = image;
		tileWidth = image.getWidth();
		tileHeight = image.getHeight();
		tilesAcross = 1;
		tilesDown = 1;
	}

	/**
	 * A 64x32 image with 16x16 tiles gives 4 across and 2 down.
	 */
	public void setImage(Image image) {
		this.image = image;
		if (image.getWidth() % tileWidth != 0) {
			throw new IllegalArgumentException("Illegal size of image with this tile size");
		}
		if (image.getHeight() % tileHeight != 0) {
			throw new IllegalArgumentException("Illegal size of image with this tile size");
		}
		tilesAcross = image.getWidth() / tileWidth;
		tilesDown = image.getHeight() / tileHeight;
	}

	public void drawIcon(Graphics g, int tile, int x, int y) {
		drawIconAnchored(g, tile, x, y, 0);
	}

	/**
	 * Tile numbers outside the grid draw nothing. With 4 tiles across, tile 5 sits at column 1,
	 * row 1.
	 */
	public void drawIconAnchored(Graphics g, int tile, int x, int y, int anchor) {
		if (tile < 0 || tile >= tilesAcross * tilesDown) {
			return;
		}
		int column = tile % tilesAcross;
		int row = tile / tilesAcross;

		// bit 2 centres horizontally, bit 1 centres vertically
		if (((anchor) & 2) > 0) {
			x -= tileWidth >> 1;
		} else if (((anchor) & Graphics.RIGHT) > 0) {
			x -= tileWidth;
		}
		if (((anchor) & 1) > 0) {
			y -= tileHeight >> 1;
		} else if (((anchor) & Graphics.BOTTOM) > 0) {
			y -= tileHeight;
		}
		// The anchor has already been applied to x and y, so drawRegion gets anchor 0, top-left.
		g.drawRegion(image, column * tileWidth, row * tileHeight, tileWidth, tileHeight, Sprite.TRANS_NONE, x, y, 0);
	}

	public int getWidth() {
		return tileWidth;
	}

	public int getHeight() {
		return tileHeight;
	}
}
