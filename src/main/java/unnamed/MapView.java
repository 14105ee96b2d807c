/*
 * Shows a scrollable tiled map: a single TileGrid child holds the tile images, and the
 * ItemSelector config supplies the current level's bounds, cell sizes and the ratios between real
 * coordinates and pixels. resize turns a real-world point into a tile index plus a pixel offset
 * inside that tile, refills the grid around that tile and positions the grid around the view
 * centre. Key and drag input both go through scrollBy, which moves the content by a
 * real-coordinate delta.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class MapView extends ItemBase {
  public boolean isMirrored() {
    return false;
  }

  public MapView(ItemSelector selector) {
    tileGrid = new TileGrid(this);
    addChild(tileGrid);
    setIndex(0);
    config = selector;
  }

  /**
   * Each time content is set, its viewport is reset to the current level's real-coordinate bounds.
   */
  protected void setContent(ComponentGroup widget) {
    super.setContent(widget);
    if (widget != null)
      widget.setViewport(new Viewport(config.getCurrent().minRealX,
                                        config.getCurrent().minRealY, config.getCurrent().maxRealX,
                                        config.getCurrent().maxRealY));
  }

  /**
   * Example: minRealX 0, getWidthRatio 100, getCellsHigh 4 and x 60 give subX 60 and tileX =
   * 4*60/100 = 2 after truncation, so taMinY = 2*100/4 + 0 = 50 and, with getPixelHeight 256,
   * iOffY = (60-50)*256/100 = 25. The y value goes through the matching height terms to give tileY
   * and iOffX.
   */
  public void resize(double x, double y) {
    double subX = x - config.getCurrent().minRealX;
    double subY = y - config.getCurrent().minRealY;
    int tileY = (int) (config.getCurrent().getCellsWide() * subY / config.getHeightRatio());
    int tileX = (int) (config.getCurrent().getCellsHigh() * subX / config.getWidthRatio());

    double taMinY = tileX * config.getWidthRatio() / config.getCurrent().getCellsHigh() + config
        .getCurrent().minRealX;
    int iOffX = (int) ((y - (tileY * config.getHeightRatio() / config.getCurrent().getCellsWide() + config
                          .getCurrent().minRealY)) *
                         config.getPixelWidth() / config.getHeightRatio());
    int iOffY = (int) ((x - taMinY) * config.getPixelHeight() / config.getWidthRatio());

    // Tile indices are shifted by the level's minimum cell indices before filling; the grid is
    // then centred in the view and moved back by the in-tile offsets plus half a cell.
    tileGrid.fillTiles(tileY + config.getCurrent().minX, tileX + config.getCurrent().minY);
    tileGrid.setPosition(
                      -iOffX + (config.getCurrent().cellWidth >> 1) +
                      (
                                 getWidth() -
                                 tileGrid.getWidth() >>
                                 1),
                      -iOffY + (config.getCurrent().cellHeight >> 1) +
                      (
                                 getHeight() -
                                 tileGrid.getHeight() >>
                                 1));
    repaint();
  }

  public int findIndex(int x, int y) {
    return 1;
  }

  public boolean isSelectable(int i, int j) {
    return true;
  }

  /**
   * Event code 8 makes the grid recompute its rows and columns for the current view size.
   */
  public void onEvent(int event, Object data2) {
    if (event == 8)
      tileGrid.resize();
  }

  /**
   * Types 1 and 3 scroll by an eighth of the view width, vertical steps included; horizontal and
   * vertical keys are tested separately, and the diagonal number keys act only when gameAction is
   * neither UP nor DOWN.
   */
  public void onKey(int type, int keyCode, int gameAction, boolean mirrored) {
    if (type == 1 || type == 3) {
      if (gameAction == Canvas.LEFT)
        scrollBy(-getWidth() >> 3, 0);
      else if (gameAction == Canvas.RIGHT)
        scrollBy(getWidth() >> 3, 0);
      if (gameAction == Canvas.UP)
        scrollBy(0, -getWidth() >> 3);
      else if (gameAction == Canvas.DOWN)
        scrollBy(0, getWidth() >> 3);
      // diagonal moves on the keys '1', '3', '7' and '9'
      else if (keyCode == Canvas.KEY_NUM1)
        scrollBy(-getWidth() >> 3, -getWidth() >> 3);
      else if (keyCode == Canvas.KEY_NUM3)
        scrollBy(getWidth() >> 3, -getWidth() >> 3);
      else if (keyCode == Canvas.KEY_NUM7)
        scrollBy(-getWidth() >> 3, getWidth() >> 3);
      else if (keyCode == Canvas.KEY_NUM9)
        scrollBy(getWidth() >> 3, getWidth() >> 3);
    }
  }

  /**
   * A pixel delta is converted into real coordinates: x is scaled by the height ratio onto the
   * content's Y and y by the width ratio onto its X, the same crossed axes used in resize.
   */
  void scrollBy(int x, int y) {
    getContent().setPosition(getContent().getLastX() + y * config.getWidthRatio() / config.getPixelHeight(), getContent()
        .getLastY() + x * config.getHeightRatio() /
                             config.
                             getPixelWidth());
  }

  /**
   * Returns defaultImage for a null url and null when opening or decoding fails; the stream is
   * closed in either case.
   */
  Image loadImage(String url) {
    if (url == null)
      return defaultImage;
    Image img = null;
    ResourceLocator loc = new ResourceLocator(url);
    InputStream stream = null;
    try {
      stream = loc.openStream();
      img = Image.createImage(stream);
    } catch (Exception e) {
    } finally {
      if (stream != null)
        try {
        stream.close();
      } catch (Exception e1) {
      }
    }
    return img;
  }

  private TileGrid tileGrid;

  final ItemSelector config;

  /**
   * Last pointer position seen by the grid's drag handling.
   */
  int offsetX;

  int offsetY;

  /**
   * Index of the level whose default tile was last loaded; -1 forces a load on the first fill.
   */
  int loadedLevel = -1;

  Image defaultImage = null;

  boolean ready = true;

}
