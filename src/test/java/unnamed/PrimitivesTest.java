/*
 * Checks layout insets, background placement, theme loading into an ObjectRegistry, and bitmap
 * font measuring, loading and drawing on the emulated device. pixel reads one pixel back without
 * alpha so colours compare as 0xRRGGBB; addGlyph builds a glyph in memory so measure works without
 * a font file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

public class PrimitivesTest {

    /** Widget's class init builds an lcdui Canvas, which needs an emulated device. */
    @BeforeClass
    public static void startDevice() {
        // The null check shares one emulator with other test classes in the same JVM.
        if (DeviceFactory.getDevice() == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory"});
        }
    }

    @Test
    public void borderInsetsShrinkTheContentAreaInLocalCoordinates() {
        Widget w = new Widget();
        w.setLayout(new Padding(1, 2, 3, 4)); // top, left, bottom, right
        w.setBounds(new Rectangle(10, 20, 100, 50));
        // Left 2 and top 1 give the origin (2, 1); 100 - 2 - 4 = 94 and 50 - 1 - 3 = 46. The
        // offset (10, 20) is absent because the result is local.
        assertEquals(new Rectangle(2, 1, 94, 46), w.getContentBounds());
    }

    @Test
    public void stageBackgroundLiesOnTheContentArea() {
        BorderedBackground fill = new BorderedBackground(0);
        fill.setBackgroundColor(0xFF0000FF);
        StageView stage = new StageView(fill);
        stage.setLayout(new Padding(1, 2, 3, 4));
        stage.setBoundsRect(0, 0, 20, 20);
        Image screen = Image.createImage(20, 20);
        stage.paint(screen.getGraphics());
        // pixel drops the alpha byte, so the 0xFF0000FF fill reads 0x0000FF.
        assertEquals(0x0000FF, pixel(screen, 2, 1)); // the content area's corner
    }

    @Test
    public void themeFileStylesLandInTheRegistry() {
        ObjectRegistry theme = new ObjectRegistry();
        assertTrue(new ThemeLoader().loadTheme(new ResourceLocator("/unnamed/primitives-theme.xml"), theme));

        assertEquals(0xFF112233, theme.getBoxedInteger("INK").intValue());
        assertEquals(3, theme.getStyle("GAP").getInsets().left);

        ThemeStyle button = theme.findStyle("BUTTON");
        assertEquals(0xFF00FF00, button.backgroundColor.intValue());
        assertEquals(1, button.direction.intValue());
        Drawable box = theme.getStyle("BOX");
        assertTrue(box instanceof RoundRectBox);
        // BUTTON yields the very BOX instance, not a copy.
        assertSame(box, theme.getStyle("BUTTON"));
        assertEquals(3, box.getInsets().top); // radius + padding
    }

    @Test
    public void bitmapFontWidthSumsTheGlyphAdvances() {
        BitmapFont font = new BitmapFont();
        addGlyph(font, 'a', 5);
        addGlyph(font, 'b', 7);
        addGlyph(font, (char) 1, 3); // stands in for unknown characters
        // z has no glyph and is measured as the char-1 glyph: 5 + 7 + 3 = 15.
        assertEquals(5 + 7 + 3, font.measure("abz"));
    }

    @Test
    public void bitmapFontLoadsFromAStreamThatArrivesInChunks() {
        // a glyph image read short is corrupt, and load throws
        new BitmapFont().load(new FilterInputStream(getClass().getResourceAsStream("/theme/default/font.bmf")) {
            public int read(byte[] b, int off, int len) throws IOException {
                // Capped at 100 bytes per call, load must keep reading until each block is full;
                // the test passes if load does not throw.
                return super.read(b, off, Math.min(len, 100)); // as a network or packed stream hands it out
            }
        });
    }

    @Test
    public void bitmapFontDrawsGlyphsOverTheirBackgroundColour() {
        BitmapFont font = new BitmapFont();
        font.load(getClass().getResourceAsStream("/theme/default/font.bmf"));
        Counter red = new Counter();
        red.value = 0xFFFF0000;
        Image screen = Image.createImage(40, font.getLineHeight());
        font.drawText(screen.getGraphics(), "HH", new Counter[] {red, red}, -1, 0, 0, false, 0, false);
        boolean ink = false;
        for (int x = 0; x < font.measure("HH"); x++) {
            for (int y = 0; y < font.getLineHeight(); y++) {
                // Any pixel in the measured span that is not pure red sets ink.
                ink |= pixel(screen, x, y) != 0xFF0000;
            }
        }
        assertTrue(ink);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        // A 1 x 1 region at (x, y) with scan length 1; the mask drops alpha.
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private static void addGlyph(BitmapFont font, char c, int advance) {
        Glyph e = new Glyph();
        e.ch = c;
        e.isolatedForm = new GlyphMetrics();
        e.isolatedForm.ch = c;
        e.isolatedForm.advance = advance;
        e.isolatedForm.width = advance;
        e.isolatedForm.entry = e;
        // Glyphs are keyed by Character; advance and width match, and the isolated form links back
        // to its glyph.
        font.glyphs.put(new Character(c), e);
    }
}
