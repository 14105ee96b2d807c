/*
 * Drives widgets headlessly through their key, event and layout calls on an emulated device and
 * checks the resulting state: filtered text input, caret movement, list focus and scrolling,
 * indexed-list selection, repaint counts, paint translation, child bookkeeping, rectangle
 * containment and popup buttons. A mutable Image supplies Graphics where painting matters, and
 * refreshAll is called directly to advance animations.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

public class WidgetsTest {

    @BeforeClass
    public static void startEmulator() {
        // every Widget asks the platform (an lcdui Canvas) for its screen size
        if (DeviceFactory.getDevice() == null) {
            // Skipped when another test class already started the device in this JVM.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory"});
        }
    }

    @Test
    public void textInputDropsTypedCharactersItsFilterRefuses() {
        TextInput input = new TextInput("");
        input.setFilter(new ArabicDigitFilter());
        int[] keys = {'a', '5', '-', 0x6F6};
        for (int i = 0; i < keys.length; i++) {
            // 'a' and '-' are refused; the Latin 5 and Extended Arabic-Indic six (0x6F6) are kept.
            input.onKey(1, keys[i], 0, false);
        }
        input.onEvent(12, null); // focus lost: stops the caret timers
        assertEquals("5\u06F6", input.getText());
    }

    @Test
    public void textInputFiltersTextThatIsSet() {
        TextInput input = new TextInput("");
        input.setFilter(new ArabicDigitFilter(true)); // latin digits only
        input.setText("a1\u06F2b2");
        assertEquals("12", input.getText());
        input.onKey(1, -8, 0, false); // deletes before the caret, at the end of the kept text
        input.onEvent(12, null);
        assertEquals("1", input.getText());
    }

    @Test
    public void upKeepsTheCaretWithinAShorterLine() {
        TextInput input = new TextInput("");
        input.setMultiline(true);
        input.setBoundsRect(0, 0, 170, 100);
        input.setText("abcd\nx\nabcd");
        input.onKey(1, -1, Canvas.UP, false); // from the end of the last line to the end of "x"
        input.onKey(1, 'Z', 0, false);
        input.onEvent(12, null);
        // UP from column 4 reaches the one-character line "x", so the caret is held at column 1
        // and Z lands after x.
        assertEquals("abcd\nxZ\nabcd", input.getText());
    }

    @Test
    public void scrollableListMovesFocusAndScrollsWithKeys() {
        ScrollableContainer list = new ScrollableContainer();
        // The test relies on eight items not fitting in 50 pixels, so reaching the last needs
        // scrolling.
        list.setBoundsRect(0, 0, 100, 50);
        ToggleButton[] items = new ToggleButton[8];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ToggleButton("item " + i, 1);
            list.addChild(items[i]);
        }
        ToggleButton last = items[items.length - 1];
        // The first DOWN only focuses the first item.
        list.handleKey(1, 0, Canvas.DOWN, false);
        assertTrue(items[0].isFocused());
        // DOWN focuses the next item in view, or scrolls a line when none is
        for (int key = 0; key < 30 && !last.isFocused(); key++) {
            list.handleKey(1, 0, Canvas.DOWN, false);
            // Twenty refreshAll calls per key let any scroll finish before the next press; 30
            // presses bound the loop.
            for (int step = 0; step < 20; step++) {
                list.refreshAll(); // runs the scroll animation
            }
        }
        assertTrue(last.isFocused());
        // Child positions are relative to the list: the first item sits above its top, the last
        // wholly inside.
        assertTrue(items[0].getY() < 0);
        assertTrue(last.getY() >= 0);
        assertTrue(last.getY() + last.getHeight2() <= list.getHeight2());

        list.handleKey(1, 0, Canvas.UP, false);
        assertTrue(items[items.length - 2].isFocused());
    }

    @Test
    public void indexedListDragMovesOneRowPerRowDragged() {
        IndexedListView list = new IndexedListView(new ResourceLocator("/dictionary/"), "enc");
        list.setBoundsRect(0, 0, 176, 176);
        int row = list.getTheme().getRowHeight();
        assertEquals("air", list.getSelectedId());
        // x stays 10 while y advances one row height twice; the selection moves two rows.
        list.onResize(4, 10, 30, 0);
        list.onResize(7, 10, 30 + row, 0);
        list.onResize(7, 10, 30 + 2 * row, 0);
        list.onResize(5, 10, 30 + 2 * row, 0);
        assertEquals("book", list.getSelectedId()); // air, bazaar, book
    }

    @Test
    public void indexedListTooSmallForARowStillRepaints() {
        final int[] repaints = {0};
        Widget screen = new Widget() {
            public void repaintRegion(int x, int y, int w, int h) {
                repaints[0]++;
            }
        };
        IndexedListView list = new IndexedListView(new ResourceLocator("/dictionary/"), "enc");
        screen.addChild(list);
        // One pixel taller than the origin widget, too little for a row.
        list.setBoundsRect(0, 0, 176, list.getListView().getOrigin().getHeight() + 1);
        // Repaints from adding and sizing are reset, so exactly one must reach the parent's
        // repaintRegion.
        repaints[0] = 0;
        list.repaint();
        assertEquals(1, repaints[0]);
    }

    @Test
    public void swipeViewWithoutAModelSlidesToAView() {
        SwipeView swipe = new SwipeView();
        Widget view = new Widget();
        swipe.showNext(view);
        assertNotNull(view.getParent());
    }

    @Test
    public void paintLeavesTheTranslationAsItFoundIt() {
        Widget w = new Widget();
        w.setBoundsRect(0, 0, 20, 20);
        w.addChild(new Widget());
        w.getChild(0).setBoundsRect(3, 4, 10, 10);
        Graphics g = Image.createImage(40, 40).getGraphics();
        g.translate(5, 7);
        // The child at (3, 4) adds its own translation, which paint must undo before returning.
        w.paint(g);
        assertEquals(5, g.getTranslateX());
        assertEquals(7, g.getTranslateY());
    }

    @Test
    public void widgetWhoseChildrenWereRemovedHasNoFirstOrLastChild() {
        Widget w = new Widget();
        Widget child = new Widget();
        w.addChild(child);
        w.removeChild(child);
        assertNull(w.getFirstChild());
        assertNull(w.getLastChild());
    }

    @Test
    public void rectangleContainsOnlyRectanglesWithinItsSize() {
        // Containment is judged against this rectangle's size from (0, 0): x -10 falls outside,
        // while (10, 5, 20, 20) fits 100 x 50 though this rectangle starts at (-30, -40).
        assertFalse(new Rectangle(0, 0, 100, 50).containsRect(new Rectangle(-10, 5, 20, 20)));
        assertTrue(new Rectangle(-30, -40, 100, 50).containsRect(new Rectangle(10, 5, 20, 20)));
    }

    @Test
    public void comboBoxWithoutItemsCountsNone() {
        assertEquals(0, new ComboBox().getItemCount());
    }

    @Test
    public void popupWithOnlyARightButtonLaysItOut() {
        PopupWindow popup = new PopupWindow("Saved.", null, "OK");
        popup.setBoundsRect(0, 0, 176, 176);
        // With a null left label the right button is still at index 1 of the content, and layout
        // gives it a width.
        Widget ok = popup.getChild(0).getChild(1);
        assertEquals("OK", ((ToggleButton) ok).getText());
        assertTrue(ok.getWidth() > 0);
    }

    @Test
    public void popupReportsTheChosenButton() {
        PopupWindow popup = new PopupWindow("Delete?", "Yes", "No");
        final Event[] got = new Event[1];
        popup.addChangeListener(new SelectListener() {
            public void onEvent(Event e) {
                got[0] = e;
            }
        });
        // the popup holds its content; the content holds body, left and right button
        Widget right = popup.getChild(0).getChild(2);
        // Game action 8 is Canvas.FIRE; after the calls with 1 and then 2, the event carries the
        // popup as source and the label as data.
        right.onKey(1, 0, 8, false);
        right.onKey(2, 0, 8, false);
        assertSame(popup, got[0].getSource());
        assertEquals("No", got[0].getData());
    }
}
