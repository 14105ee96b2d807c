/*
 * Canvas tied to a DeviceBase that draws nothing itself; it serves for screen size and
 * pointer-capability queries.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class HostCanvas extends Canvas {
    private final DeviceBase host;

    HostCanvas(DeviceBase host) {
        this.host = host;
    }

    protected void paint(Graphics g) {
    }
}
