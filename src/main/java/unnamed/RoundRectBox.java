/*
 * Paints an optional filled rounded rectangle and an optional outlined one, each shrunk by inset
 * on every side, then restores the previous color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRectBox extends Border {

  private int borderColor;

  private int arcRadius;

  private int inset;

  public RoundRectBox(int borderColor, int fillColor, int arcRadius, int inset, Insets insets) {
    super(insets);
    this.borderColor = borderColor;
    this.setBackgroundColor(fillColor);
    this.arcRadius = arcRadius;
    this.inset = inset;
  }

  public void paint(Graphics graphics, int x, int y, int width, int height) {
    int prevColor = graphics.getColor();
    // Graphics takes arc diameters, so the radius is doubled.
    int arc = arcRadius * 2;

    // Only a color with a nonzero alpha byte is painted: 0x00FFFFFF is skipped, while 0xFFFFFFFF
    // is drawn.
    if ((this.getBackgroundColor() & 0xFF000000) != 0) {
      graphics.setColor(this.getBackgroundColor());
      graphics.fillRoundRect(x + inset, y + inset, width - 1 - 2 * inset, height - 1
          - 2 * inset, arc, arc);
    }

    if ((borderColor & 0xFF000000) != 0) {
      graphics.setColor(borderColor);
      graphics.drawRoundRect(x + inset, y + inset, width - 1 - 2 * inset, height - 1
          - 2 * inset, arc, arc);
    }

    graphics.setColor(prevColor);
  }

}
