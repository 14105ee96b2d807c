/*
 * Wraps a full-screen canvas and reports its size and input abilities. supports() always answers
 * true, and both isTouchScreen and hasKeyboard simply reflect whether the canvas has pointer
 * events.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class DeviceBase {
    private Canvas canvas;

    public DeviceBase() {
        canvas = new HostCanvas(this);
        canvas.setFullScreenMode(true);
    }

    public Size getSize() {
        return new Size(canvas.getWidth(), canvas.getHeight());
    }

    public boolean supports(String platform) {
        return true;
    }

    public boolean supportsPointerEvents() {
        return canvas.hasPointerEvents();
    }

    public boolean isTouchScreen() {
        return supportsPointerEvents();
    }

    public boolean hasKeyboard() {
        return supportsPointerEvents();
    }

}
