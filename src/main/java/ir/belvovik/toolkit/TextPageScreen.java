/*
 * A paged text view with a back button, bottom space and two extra buttons: send opens a transfer
 * menu and font triggers a font listener, and the keys '3' and '9' do the same. A start position
 * and optional search text are applied once, after the first layout that gives the screen a size.
 */
package ir.belvovik.toolkit;

import unnamed.ChoiceBox;
import unnamed.Label;
import unnamed.PagedTextView;
import unnamed.ToggleButton;

public class TextPageScreen extends NavigableScreen {

    private ToggleButton sendButton;
    private ToggleButton fontButton;
    /**
     * Character position to show after the first sized layout, or -1 once it has been applied.
     */
    private int pendingPosition;
    private String pendingText;

    public TextPageScreen(String input, boolean scrollHorizontally, int scrollPosition, String findText) {
        super(new PagedTextView(input, scrollHorizontally), true, true, false);
        this.pendingPosition = scrollPosition;
        this.pendingText = findText;

        sendButton = new ToggleButton("3");
        sendButton.addListener(new TextTransferButtonListener(this));
        addButton(sendButton);
        sendButton.buttonStyle = "TOOLKIT-SEND-NORMAL";
        sendButton.buttonDownStyle = "TOOLKIT-SEND-DOWN";
        sendButton.applyDefaultStyle();

        fontButton = new ToggleButton("9");
        fontButton.buttonStyle = "TOOLKIT-FONT-NORMAL";
        fontButton.buttonDownStyle = "TOOLKIT-FONT-DOWN";
        fontButton.applyDefaultStyle();
        fontButton.addListener(new FontThemeListener(this));
        addButton(fontButton);
    }

    public void onKey(int eventType, int keyCode, int repeatCount, boolean consumed) {
        super.onKey(eventType, keyCode, repeatCount, consumed);
        if (eventType == 1) {
            if (keyCode == '3') {
                openTransferMenu();
            } else if (keyCode == '9' && fontButton != null) {
                fontButton.dispatchDefaultEvent();
            }
        }
    }

    /**
     * Lets the swipe in NavigableScreen go back only when the text fits on a single page.
     */
    public boolean isBackEnabled() {
        return ((PagedTextView) getContent()).getPageCount() == 1;
    }

    public void onEvent(int eventType, Object param) {
        super.onEvent(eventType, param);
        // Runs after the inherited layout so the page view already has its size; the page holding
        // the position is found, and with search text the view scrolls over its length.
        if (eventType == 8 && getWidth() > 0 && getHeight() > 0 && pendingPosition > -1) {
            ((PagedTextView) getContent()).findPage(pendingPosition);
            if (pendingText != null) {
                ((PagedTextView) getContent()).scrollToOffset(pendingPosition, pendingText.length());
            }
            pendingPosition = -1;
        }
    }

    public void openTransferMenu() {
        AppConfig config = AppConfig.getInstance();

        TransferScreen menu = new TransferScreen();
        TransferMenuListener transferListener = new TransferMenuListener(this);
        menu.getContent().addChild(new Label(config.unescape("transfer") + ":"));
        // Each item's user data (page, total or back) tells the listener which choice was made.
        ChoiceBox button = menu.addTextItem(config.unescape("transfer.text.page"), "text");
        button.setUserData("page");
        button.addListener(transferListener);
        PagedTextView content = (PagedTextView) getContent();
        // Transfer of the whole text is offered only when the title is shorter than 200
        // characters.
        if (content.getTitle().length() < 200) {
            button = menu.addTextItem(config.unescape("transfer.text.total"), "text");
            button.setUserData("total");
            button.addListener(transferListener);
        }
        button = menu.addTextItem(config.unescape("back"), "back");
        button.setUserData("back");
        button.addListener(transferListener);
        Midlet.instance.getPaging().push(menu);
    }

    public String getTextContent(Object param) {
        PagedTextView ptv = (PagedTextView) getContent();
        // "total" returns the view's title, and any other value returns the current page's text.
        return "total".equals(param) ? ptv.getTitle() : ptv.getCurrentPageText();
    }
}
