/*
 * A full-screen MIDP canvas that passes its painting, key, pointer, visibility and size callbacks
 * to an EventRoutingCanvas holding the views. Each key is turned into an action code, through
 * getGameAction or KeyCodeMapper, and handed on together with the raw code. A pointer press goes
 * through handlePointer with the shared Placement. Later drags and the release go directly to
 * pointer.target, shifted by pointer.offsetX and offsetY, until the release clears it. The queue
 * vector is created here and is only reached through getQueue.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas {
  private EventRoutingCanvas viewManager;

  private Placement pointer;

  private Vector queue;

  /**
   * These codes are passed as the first argument of the view manager's key, pointer and state
   * handlers.
   */
  private static final int EVENT_KEY_PRESSED = 1;

  private static final int EVENT_KEY_RELEASED = 2;

  private static final int EVENT_KEY_REPEATED = 3;

  private static final int EVENT_POINTER_PRESSED = 4;

  private static final int EVENT_POINTER_RELEASED = 5;

  private static final int EVENT_POINTER_DRAGGED = 7;

  private static final int EVENT_SHOW_NOTIFY = 9;

  public MainCanvas() {
    this(true);
  }

  public MainCanvas(boolean fullScreenMode) {
    viewManager = new EventRoutingCanvas(this);
    pointer = new Placement(this);
    queue = new Vector();

    // Full-screen mode is set before getWidth and getHeight are read, so the root bounds match the
    // area after the change.
    setFullScreenMode(fullScreenMode);
    viewManager.setBoundsRect(0, 0, getWidth(), getHeight());
  }

  // -------------------------------------------------------------------------
  // Widget container
  // -------------------------------------------------------------------------

  public void addView(Widget view) {
    viewManager.addChild(view);
  }

  public void insertView(Widget view, int index) {
    viewManager.insertChild(view, index);
  }

  public void removeView(Widget view) {
    viewManager.removeChild(view);
  }

  // -------------------------------------------------------------------------
  // Notification handlers
  // -------------------------------------------------------------------------

  public void paint(Graphics g) {
    viewManager.paint(g);
  }

  public void keyPressed(int keyCode) {
    dispatchKey(EVENT_KEY_PRESSED, keyCode, false);
  }

  public void keyReleased(int keyCode) {
    dispatchKey(EVENT_KEY_RELEASED, keyCode, false);
  }

  public void keyRepeated(int keyCode) {
    dispatchKey(EVENT_KEY_REPEATED, keyCode, false);
  }

  public void dispatchKey(int event, int keyCode, boolean keySimulation) {
    int keyAction = 0;

    // Simulated keys skip getGameAction and go straight to KeyCodeMapper. For real keys
    // getGameAction is tried first, with KeyCodeMapper as the fallback if it throws, e.g.
    // IllegalArgumentException for an invalid code.
    if (keySimulation) {
      keyAction = KeyCodeMapper.mapKeyCode(keyCode);
    } else {
      // Convert keyCode to key action
      try {
        keyAction = getGameAction(keyCode);
      } catch (Exception e) {
        keyAction = KeyCodeMapper.mapKeyCode(keyCode);
      }
    }

    viewManager.handleKey(event, keyCode, keyAction, keySimulation);
  }

  // -------------------------------------------------------------------------
  // Pointer support
  // -------------------------------------------------------------------------

  // This method ignores multitouch screens
  public void pointerPressed(int x, int y) {
    // A press while a target is still held releases that target first, so at most one pointer
    // target is active at a time.
    if (pointer.target != null) {
      pointerReleased(x, y);
    }
    viewManager.handlePointer(EVENT_POINTER_PRESSED, x, y, 0, pointer);
    pointer.translate(x, y);
  }

  public void pointerReleased(int x, int y) {
    if (pointer.target != null) {
      // A release passes the current time as the fourth argument, while drags pass 0. The target
      // is then cleared, so later drags are ignored until the next press.
      pointer.target.handlePointer(EVENT_POINTER_RELEASED, x - pointer.offsetX,
          y - pointer.offsetY, System.currentTimeMillis(), null);
      pointer.target = null;
    }
  }

  public void pointerDragged(int x, int y) {
    if (pointer.target != null) {
      pointer.target.handlePointer(EVENT_POINTER_DRAGGED, x - pointer.offsetX,
          y - pointer.offsetY, 0, null);
    }
  }

  // -------------------------------------------------------------------------
  // Miscellaneous
  // -------------------------------------------------------------------------

  public void showNotify() {
    viewManager.propagateState(EVENT_SHOW_NOTIFY, null);
  }

  public void hideNotify() {
  }

  public void sizeChanged(int w, int h) {
    // Keeps the root bounds the same size as the canvas whenever the canvas size changes.
    viewManager.setBoundsRect(0, 0, w, h);
  }

  // -------------------------------------------------------------------------
  // Shortcut methods to access EventRoutingCanvas methods
  // -------------------------------------------------------------------------

  public void setHandler(TextRenderer renderer) {
    viewManager.setTheme(renderer);
  }

  public void setTransition(int transition) {
    viewManager.setMirrorMode(transition);
  }

  public boolean isAnimating() {
    return viewManager.isMirrored();
  }

  static Vector getQueue(MainCanvas canvas) {
    return canvas.queue;
  }

  Vector getQueue() {
    return queue;
  }

}
