/*
 * Tests the StringTools text helpers on a MicroEmulator device that is started once for the class,
 * using a small monospace font. Wrapping is checked by comparing the returned Vector with expected
 * lines, sized by the font's own string widths. Drawing is checked by rendering the same lines in
 * black on a second green image as a mask. Each text pixel of that mask, and its eight neighbours,
 * are then compared with the image the helper drew.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEFontManager;

/** The text helpers, with a Font and Images from MicroEmulator's device. */
public class StringToolsTest {

    /**
     * Shared by all tests and set only after the device is up.
     */
    private static Font font;

    @BeforeClass
    public static void startDevice() throws Exception {
        // Used only to bring up the emulator device; the returned home folder is ignored.
        KeyMapTest.startInFreshHome();
        // Plain pixels: the text's own pixels are then told apart from its outline.
        ((J2SEFontManager) DeviceFactory.getDevice().getFontManager()).setAntialiasing(false);
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    private static void assertWraps(String text, int maxWidth, String[] lines) {
        // A Vector equals a List holding the same elements in the same order, so any change in
        // line order or count fails.
        assertEquals(Arrays.asList(lines), StringTools.wrapText(text, font, maxWidth));
    }

    @Test
    public void wrapTextBreaksAtSpacesIntoLinesThatFit() {
        // In this monospace font the width holds exactly seven characters, so "ccccccc" fits
        // alone, while "bbbbbbbbbbb" is longer and still gets a line of its own rather than being
        // split.
        int width = font.stringWidth("aaa bbb");
        assertWraps("aaa bbb", width, new String[] {"aaa bbb"});
        assertWraps("aaa bbb ccc ddd", width, new String[] {"aaa bbb", "ccc ddd"});
        assertWraps("aaa bbb ccccccc", width, new String[] {"aaa bbb", "ccccccc"});
        assertWraps("aaa bbbbbbbbbbb cc", width, new String[] {"aaa", "bbbbbbbbbbb", "cc"});
        // Null text gives an empty Vector, not an error.
        assertEquals(new Vector(), StringTools.wrapText(null, font, width));
    }

    /** A 60 x 60 image filled with green, and its Graphics with the font set. */
    private static Graphics graphics(Image image) {
        Graphics g = image.getGraphics();
        g.setColor(0x00ff00);
        // The green fill is neither a text nor a border colour in these tests, so any pixel left
        // as background fails the colour checks.
        g.fillRect(0, 0, 60, 60);
        g.setFont(font);
        return g;
    }

    private static int[] pixels(Image image) {
        int[] rgb = new int[60 * 60];
        image.getRGB(rgb, 0, 60, 0, 0, 60, 60);
        return rgb;
    }

    /**
     * Draws the lines alone in black, one font height apart from (5, 5), then checks that the
     * same pixels of the image hold the text colour and the pixels around them the border colour.
     */
    private static void assertOutlined(Image image, String[] lines, int textColor, int borderColor) {
        Image alone = Image.createImage(60, 60);
        Graphics g = graphics(alone);
        g.setColor(0);
        for (int j = 0; j < lines.length; j++) {
            g.drawString(lines[j], 5, 5 + j * font.getHeight(), 0);
        }
        int[] mask = pixels(alone);
        int[] rgb = pixels(image);
        for (int p = 0; p < rgb.length; p++) {
            // Only text pixels are black in the mask, because the green background is nonzero.
            if ((mask[p] & 0xffffff) != 0) continue;
            assertEquals(textColor, rgb[p] & 0xffffff);
            // dy of -60, 0 and 60 selects the row above, the same row and the row below; with q
            // from p-1 to p+1 this covers a 3 x 3 block, which stays inside the array only while
            // no text pixel touches the image edge.
            for (int dy = -60; dy <= 60; dy += 60) {
                for (int q = p + dy - 1; q <= p + dy + 1; q++) {
                    // Every non-text neighbour, diagonals included, must hold the border colour,
                    // so the outline is at least one pixel wide all round.
                    if ((mask[q] & 0xffffff) != 0) assertEquals(borderColor, rgb[q] & 0xffffff);
                }
            }
        }
    }

    @Test
    public void drawBorderedStringOutlinesText() {
        Image image = Image.createImage(60, 60);
        StringTools.drawBorderedString("Hi", graphics(image), 5, 5, 0xff0000, 0x0000ff);
        assertOutlined(image, new String[] {"Hi"}, 0x0000ff, 0xff0000);

        // graphics() refills the image green, so nothing from the first drawing survives into the
        // second check.
        Graphics g = graphics(image);
        g.setColor(0x123456);
        // Without a text colour argument, the text is expected in the Graphics' current colour,
        // 0x123456 here.
        StringTools.drawBorderedString("Hi", g, 5, 5, 0xff0000);
        assertOutlined(image, new String[] {"Hi"}, 0x123456, 0xff0000);
    }

    @Test
    public void drawVectorOutlinesEachLineOneFontHeightBelowTheLast() {
        String[] lines = {"Hi", "Yo", "ab"};
        Image image = Image.createImage(60, 60);
        Graphics g = graphics(image);
        // The translation lines up drawVector's origin with the mask drawn from (5, 5).
        g.translate(5, 5);
        StringTools.drawVector(new Vector(Arrays.asList(lines)), g);
        // The lines are expected in white with a red outline.
        assertOutlined(image, lines, 0xffffff, 0xff0000);
    }
}
