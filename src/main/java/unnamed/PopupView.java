package unnamed;

/**
 * A base class for creating popup views.
 * 
 */
public abstract class PopupView extends Widget {
  private Widget root;

  private Widget child;

  /*
   * Whether the popup reacts to event 12 by moving the focus.
   */
  private boolean closable = true;

  public PopupView() {
    // Focusability doubles as the shown flag: showAt ignores calls while it is set, and hide
    // clears it.
    setFocusable(false);
  }

  /**
   * Displays this popup view for the given source view.
   * 
   * @param source Source view that requests the popup.
   */
  public void show(Widget source) {
    showAt(source, 0, 0);
  }

  /**
   * Displays this popup view inside the root view of the given view.
   * 
   * @param sender The view whose root view will contain this view.
   * @param x x-coordinate, currently not used.
   * @param y y-coordinate, currently not used.
   */
  public void showAt(Widget sender, int x, int y) {
    if (isFocusable2()) {
      return; // Ignore duplicate calls
    }

    child = sender;
    root = sender;

    // Climbs to the topmost ancestor so the popup covers the whole root area.
    while (root.getParent() != null) {
      root = root.getParent();
    }

    root.addChild(this);

    setBoundsRect(0, 0, root.getWidth(), root.getHeight2());

    setFocusable(true);
    repaint();
  }

  public void onEvent(int command, Object param) {
    // While shown the popup keeps the focus; otherwise, if closable, focus returns to the view
    // that showed it.
    if (command == 12) {
      if (closable) {
        if (isFocusable2()) {
          requestFocus();
        } else if (child != null) {
          child.requestFocus();
        }
      }
    } else if (command == 11) {
      repaint();
    } else if (command == 10) {
      // Only command 10 detaches the popup; hide just clears the shown flag.
      if (root != null) {
        root.removeChild(this);
      }
      if (child != null) {
        child.requestFocus();
      }
    }
  }

  public void hide() {
    setFocusable(false);
  }

}
