/*
 * Keeps a centred, odd-sized grid of tile images for a MapView. resize sizes the grid from the
 * view and cell size and must run before fillTiles uses the arrays. fillTiles builds a URL key for
 * each cell, reuses images already loaded under the same key and loads the rest; paintContent
 * draws them, with the map's default image in empty cells. Pointer drags become map scrolls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class TileGrid extends Widget {
  TileGrid(MapView owner) {
    map = owner;
  }

  /**
   * Example: view width 240 and cell width 64 give 240/64 + 1 = 4 columns, raised to 5 to be odd;
   * 5*64 - 240 = 80 exceeds 64, so it stays 5. The +2 keeps the count odd and adds spare tiles
   * when the grid overhangs the view by at most one cell.
   */
  void resize() {
    columns = map.getWidth() / map.config.getCurrent().cellWidth
    + 1;
    if (columns % 2 == 0)
      columns++;
    if (columns * map.config.getCurrent().cellWidth - map.getWidth()  <= map.config.getCurrent().cellWidth)
      columns += 2;

    rows = map.getHeight() / map.config.getCurrent().cellHeight + 1;
    if (rows % 2 == 0)
      rows++;
    if (rows * map.config.getCurrent().cellHeight - map.getHeight()  <= map.config.getCurrent().cellHeight)
      rows += 2;

    // Both arrays are recreated empty, so cached tiles are dropped after a resize.
    keys = new String[columns * rows];
    tiles = new Image[keys.length];
    setSize(columns * map.config.getCurrent().cellWidth, rows * map.config.getCurrent().cellHeight);
  }

  void fillTiles(int x, int y) {
    String[] arr = new String[keys.length];
    for (int countY = 0; countY < rows; countY++)
    for (int countX = 0; countX < columns; countX++) {
      // The requested tile sits at the centre slot, columns>>1 and rows>>1; the other cells are
      // offsets from it.
      int i = x + countX - (columns >> 1);
      int j = y + countY - (rows >> 1);
      // Cells outside the config bounds get no key and are painted with the default image.
      if (i < map.config.getMaxWidth() || i > map.config.getWidth() || j < map.config.getMaxHeight() || j > map
            .config.getHeight())
        arr[countX + countY * columns] = null;
      else {
        // The key is the level's URL pattern with @@X@@ and @@Y@@ replaced by the cell's indices,
        // and it also serves as the cache key.
        String key = StringUtil.replaceAll(StringUtil.replaceAll(map.config.getCurrent().tileUrlPattern ,
                                                                 "@@X@@",
                                                                 Integer.toString(i)), "@@Y@@", Integer
                                           .toString(j));
        arr[countX + countY * columns] = key;
      }
    }

    Image[] imgArr = new Image[tiles.length];

    // An image already held under the same key is reused, so only keys not seen in the last fill
    // are fetched; a failed load stays null.
    for (int i = 0; i < arr.length; i++) {
      String key = arr[i];
      if (key == null)
        continue;
      boolean found = false;
      for (int k = 0; k < keys.length; k++) {
        if (key.equals(keys[k])) {
          imgArr[i] = tiles[k];
          found = true;
          break;
        }
      }

      if (!found)
        imgArr[i] = map.loadImage(key);
    }

    // The default tile is reloaded only when the level index changes, and the content is reset so
    // its viewport follows the new level.
    if (map.loadedLevel != map.config.getIndex()) {
      if (map.config.getCurrent().defaultTileUrl != null) {
        map.defaultImage = map.loadImage(map.config.getCurrent().defaultTileUrl);
        if (map.ready)
          map.setContent(map.getContent());
      } else
        map.defaultImage = null;
      map.loadedLevel = map.config.getIndex();
    }
    keys = arr;
    tiles = imgArr;
  }

  protected void paintContent(Graphics g) {
    if (tiles == null)
      return;
    for (int countY = 0; countY < rows; countY++)
    for (int countX = 0; countX < columns; countX++) {
      Image img = tiles[countX + countY * columns];
      if (img != null)
        g.drawImage(img, countX * map.config.getCurrent().cellWidth, countY * map.config.getCurrent().cellHeight, 0);
      else if (map.defaultImage != null)
        g.drawImage(map.defaultImage, countX * map.config.getCurrent().cellWidth, countY * map.config.getCurrent().
                    cellHeight, 0);
    }
  }

  /**
   * Event 4 records the pointer; events 5 and 7 scroll once it has moved more than two units on an
   * axis, resetting that axis's anchor; event 6 forwards the pointer id and position shifted by
   * this grid's position.
   */
  public void onResize(int event, int absX, int absY, int pointerId) {
    switch (event) {
    case 4:
      map.offsetX = absX;
      map.offsetY = absY;
      break;
    case 5:
    case 7:
      int dX = 0;
      int dY = 0;
      if (Math.abs(map.offsetX - absX) > unit * 2) {
        dX = map.offsetX - absX;
        map.offsetX = absX;
      }
      if (Math.abs(map.offsetY - absY) > unit * 2) {
        dY = map.offsetY - absY;
        map.offsetY = absY;
      }
      if ((dX | dY) != 0)
        map.scrollBy(dX, dY);
    }
    if (event == 6)
      map.dispatchEvent(new Object[] {
                          new Integer(pointerId), new Integer(absX + getX()), new Integer(absY + getY())});
  }

  String[] keys;

  Image[] tiles;

  int columns;

  int rows;

  private final MapView map;
}
