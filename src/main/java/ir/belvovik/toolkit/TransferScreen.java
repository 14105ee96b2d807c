/*
 * A scrollable list screen of buttons, links and labels that can gather its visible text for
 * transfer. In flow mode a send button is added, and it or the '3' key opens a menu screen pushed
 * onto the paging stack. Static helpers fill combo boxes and collect values from LocalizedItem
 * children. A timer toggled by sendButton drives a tick counter that the static accessors expose.
 */
package ir.belvovik.toolkit;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import unnamed.ChoiceBox;
import unnamed.ComboBox;
import unnamed.Event;
import unnamed.Label;
import unnamed.ScrollableContainer;
import unnamed.SelectListener;
import unnamed.StringUtil;
import unnamed.ThemeStyle;
import unnamed.ToggleButton;
import unnamed.Widget;

public class TransferScreen extends NavigableScreen implements SelectListener {

    private ToggleButton sendButton;
    private ToggleButton transferButton;
    private Timer timer;
    /**
     * Reset to 0 each time the timer starts; code outside this class reads and changes it only
     * through the static accessors below.
     */
    private int tickCount = 0;

    public TransferScreen(boolean flow, boolean keyboard) {
        // Bottom space is reserved when either the flow button or the keyboard button will be
        // shown.
        super(new ScrollableContainer(), true, flow | keyboard, false, keyboard);
        if (flow) {
            try {
                transferButton = new ToggleButton("3");
                transferButton.addListener(new TransferButtonListener(this));
                addButton(transferButton);
                transferButton.buttonStyle = "TOOLKIT-SEND-NORMAL";
                transferButton.buttonDownStyle = "TOOLKIT-SEND-DOWN";
                transferButton.applyDefaultStyle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @param keyboard whether the keyboard button is added
     */
    public TransferScreen(boolean keyboard) {
        // Flow mode is on only when the transferflow setting is exactly "true".
        this("true".equals(AppConfig.getInstance().getValue("transferflow")), keyboard);
    }

    public TransferScreen() {
        this("true".equals(AppConfig.getInstance().getValue("transferflow")), false);
    }

    public ChoiceBox addTextItem(String text, String style) {
        if (style != null) {
            // The style name is expanded by processArg and then looked up; a null name reaches
            // findStyle unchanged.
            style = Midlet.instance.processArg(style);
        }
        return addButtonItem(text, Midlet.instance.getPaging().getStyles().findStyle(style));
    }

    public WrappedTextItem addLinkItem(String text) {
        return addLinkItem(text, (ThemeStyle) null);
    }

    public WrappedTextItem addLinkItemWithArg(String text, String style) {
        if (style != null) {
            style = Midlet.instance.processArg(style);
        }
        return addLinkItem(text, Midlet.instance.getPaging().getStyles().findStyle(style));
    }

    public WrappedTextItem addLinkItem(String text, ThemeStyle aStyle) {
        WrappedTextItem item = new WrappedTextItem(this, text);
        if (aStyle != null) {
            // Unlike addButtonItem, a style without a background colour sets background 0 here.
            if (aStyle.backgroundColor != null) {
                item.setBackground(aStyle.backgroundColor.intValue());
            } else {
                item.setBackground(0);
            }
            if (aStyle.direction != null) {
                item.setDirection(aStyle.direction);
            }
        }
        item.setVisible(false);
        getContent().addChild(item);
        return item;
    }

    public ChoiceBox addButtonItem(String text, ThemeStyle style) {
        ChoiceBox button = new ChoiceBox(text, 4, false);
        if (style != null) {
            // An icon is set only when both the icon and its element exist; a border name replaces
            // the selection label, and the style is applied again.
            if (style.icon != null && style.icon.element != null) {
                button.setIcons(style.icon.element, style.icon.index);
            }
            if (style.backgroundColor != null) {
                button.setBackground(style.backgroundColor.intValue());
            }
            if (style.direction != null) {
                button.setDirection(style.direction);
            }
            if (style.borderName != null) {
                button.selectLabel = style.borderName;
                button.applyDefaultStyle();
            }
        }
        getContent().addChild(button);
        return button;
    }

    public void onKey(int eventType, int keyCode, int repeatCount, boolean consumed) {
        super.onKey(eventType, keyCode, repeatCount, consumed);
        Widget focus = getFocusedChild();

        switch (eventType) {
            case 1:
                // '3' opens the menu only in flow mode, and only when neither the screen's focused
                // child nor the content's focused child takes the key.
                if (keyCode == '3' && transferButton != null && (focus == null || !focus.hoverFocused(keyCode, repeatCount))) {
                    focus = getContent().getFocusedChild();
                    if (focus == null || !focus.hoverFocused(keyCode, 0)) {
                        openTransferMenu();
                    }
                }
                break;
        }
    }

    public void onEvent(Event e) {
        if (e != null && sendButton != null && sendButton.equals(e.getSource())) {
            if (!sendButton.isChecked()) {
                // The period in seconds is the width divided by 70, e.g. 3 s on width 240; a width
                // under 70 gives 0, which java.util.Timer refuses as a period with
                // IllegalArgumentException.
                final int delay = getWidth() / 70;
                this.tickCount = 0;
                timer = new Timer();
                timer.schedule(new AutoScrollTask(this), delay * 1000, delay * 1000);
            } else {
                timer.cancel();
                timer = null;
            }
        } else {
            // Any other event, including a null one, runs the back command.
            Midlet.instance.doCommand("back");
        }
    }

    public void openTransferMenu() {
        final AppConfig appConfig = AppConfig.getInstance();

        TransferScreen menu = new TransferScreen();
        TransferLinkHandler transferListener = new TransferLinkHandler(this);
        menu.getContent().addChild(new Label(appConfig.unescape("transfer") + ":"));
        ChoiceBox button = menu.addTextItem(appConfig.unescape("transfer.text.page"), "text");
        button.setUserData("page");
        button.addListener(transferListener);
        // Transfer of the whole content is offered only when the content is under a third of the
        // canvas height: on height 320, 106 qualifies and 107 does not.
        if (getContent().getHeight() * 3 < Midlet.instance.getCanvas().getHeight()) {
            button = menu.addTextItem(appConfig.unescape("transfer.text.total"), "text");
            button.setUserData("total");
            button.addListener(transferListener);
        }
        button = menu.addTextItem(appConfig.unescape("back"), "back");
        button.setUserData("back");
        button.addListener(transferListener);
        Midlet.instance.getPaging().push(menu);
    }

    /**
     * Scans only direct children for the first LocalizedItem with the given name that wraps a
     * ComboBox, refills it from tab-separated lines and selects the first entry; returns false
     * when no such child exists.
     */
    public static boolean setComboOptions(Widget target, String field, String content) {
        Enumeration children = target.getChildren();
        while (children.hasMoreElements()) {
            Object o = children.nextElement();
            if (o instanceof LocalizedItem) {
                LocalizedItem item = (LocalizedItem) o;
                if (field.equals(item.getName())) {
                    if (item.getInner() instanceof ComboBox) {
                        ComboBox combo = (ComboBox) item.getInner();
                        combo.clear();
                        String[] items = StringUtil.splitByChar(content, '\n');
                        for (int i = 0; i < items.length; i++) {
                            String parts[] = StringUtil.split(items[i], "\t");
                            // Lines without a tab are skipped, so "a\t1\nb" adds a single entry
                            // built from a and 1.
                            if (parts.length > 1) {
                                combo.addItem(new NamedValue(parts[0], parts[1]));
                            }
                        }
                        combo.selectIndex(0);
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Maps each direct LocalizedItem child's name to its value text. Null texts are skipped, a
     * later duplicate name overwrites an earlier one, and a null name makes Hashtable.put throw,
     * which is caught.
     */
    public static Hashtable collectFormValues(Widget form) {
        Hashtable vals = new Hashtable();
        Enumeration children = form.getChildren();
        while (children.hasMoreElements()) {
            Object o = children.nextElement();
            if (o instanceof LocalizedItem) {
                LocalizedItem item = (LocalizedItem) o;
                String txt = item.getValueText();
                if (txt != null) {
                    try {
                        vals.put(item.getName(), txt);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }
        }
        return vals;
    }

    public String getTextContent(Object param) {
        ScrollableContainer contain = (ScrollableContainer) getContent();
        StringBuffer sb = new StringBuffer();
        boolean total = "total".equals(param);
        Enumeration children = contain.getChildren();
        while (children.hasMoreElements()) {
            Widget c = (Widget) children.nextElement();
            // For "total" every child is read; otherwise only children for which isInsideParent is
            // true.
            if (total || c.isInsideParent()) {
                if (c instanceof WrappedTextItem) {
                    WrappedTextItem wti = (WrappedTextItem) c;
                    sb.append(WrappedTextItem.getText(wti)).append("\n");
                } else if (c instanceof ChoiceBox) {
                    ChoiceBox cb = (ChoiceBox) c;
                    AppConfig appConfig = AppConfig.getInstance();
                    // Buttons whose label is the localized back or exit text are left out; each
                    // kept text ends with a newline, and other widget types are skipped.
                    if (!cb.getText().equals(appConfig.unescape("back"))
                            && !cb.getText().equals(appConfig.unescape("exit"))) {
                        sb.append(cb.getText()).append("\n");
                    }
                } else if (c instanceof Label) {
                    sb.append(((Label) c).getText()).append("\n");
                }

            }
        }
        return sb.toString();
    }

    /** the list of items (the content) */
    public Widget getList() {
        return getContent();
    }

    static int getTickCount(TransferScreen screen) {
        return screen.tickCount;
    }

    static int decrementTickCount(TransferScreen screen) {
        // Returns the value from before the decrement.
        return screen.tickCount--;
    }

    static int setTickCount(TransferScreen screen, int tickCount) {
        screen.tickCount = tickCount;
        return tickCount;
    }
}
