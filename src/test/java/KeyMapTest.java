/*
 * Starts the MIDlet in MicroEmulator's headless launcher before every test, with user.home pointed
 * at a new temporary folder, then presses keys through DisplayAccess and polls the current screen
 * by class name. startInFreshHome launches the MIDlet and waits for its first Alert. pressAllKeys
 * waits for the canvas, presses the key codes and builds the file bytes the MIDlet should write.
 * The tests then check which Alert follows and whether the key map file appears under the emulated
 * e: root, and both saving tests end by waiting for the MIDlet to stop.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The MIDlet in MicroEmulator's windowless launcher, keys pressed on its display. */
public class KeyMapTest {

    private static final String ALERT = "javax.microedition.lcdui.Alert";

    /**
     * Temporary home of the current test; the emulated file system root is looked up below it.
     */
    private File home;

    @Before
    public void start() throws Exception {
        home = startInFreshHome();
    }

    /** Starts Midlet with user.home at a new temporary folder, which is returned. */
    static File startInFreshHome() throws Exception {
        File home = Files.createTempDirectory("keymap-home").toFile();
        // Set before the launch so the emulator's file system lives under the new folder, which
        // the tests reach as home/.microemulator/filesystem/e:.
        System.setProperty("user.home", home.getPath());
        Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem", "Midlet"});
        // Waits up to 5 s, so every caller begins with the MIDlet's first Alert on screen.
        waitFor(ALERT, 5000);
        return home;
    }

    private static DisplayAccess display() {
        // Goes through the running MIDlet's access, so it is only asked for once midletRuns is
        // true.
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The emulator loads the MIDlet's classes in a loader of its own, so they are told by name. */
    private static boolean midletRuns() {
        return MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Midlet");
    }

    /** Waits until the current screen is of the named class, and returns it. */
    private static Displayable waitFor(String type, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            // A null screen, or the MIDlet not yet running, just keeps the loop polling every 20
            // ms until the deadline.
            Displayable current = midletRuns() ? display().getCurrent() : null;
            if (current != null && current.getClass().getName().equals(type)) return current;
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type + " within " + millis + " ms");
    }

    private static void assertMidletEnds() throws InterruptedException {
        // Leaves as soon as the current MIDlet is no longer the test MIDlet, or after 4 s.
        for (long end = System.currentTimeMillis() + 4000; midletRuns() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertFalse("the MIDlet has ended", midletRuns());
    }

    /** Presses the 19 keys with codes 100-118, unlike every tag, and one more; returns the file due. */
    private static byte[] pressAllKeys() throws InterruptedException {
        // Seven negative tags, then the digits, '*' and '#': 19 in all, and tags.length sets how
        // many keys are pressed.
        byte[] tags = {-1, -2, -3, -4, -5, -6, -7, '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#'};
        // 40 bytes: two header bytes, then one tag byte and one code byte for each of the 19 keys.
        byte[] expected = new byte[40];
        expected[0] = 0x0A;
        expected[1] = 19;
        waitFor("MyCanvas", 3000);
        for (int i = 0; i < tags.length; i++) {
            // Key i gets code 100 + i; for example i = 7 presses 107 and expects tag '0' then byte
            // 107 at expected[16] and expected[17].
            display().keyPressed(100 + i);
            expected[2 + 2 * i] = tags[i];
            expected[3 + 2 * i] = (byte) (100 + i);
        }
        // This press repeats code 100 after all 19 keys are recorded, and no bytes are expected
        // for it.
        display().keyPressed(100);
        return expected;
    }

    @Test
    public void startShowsInfoAlertThenCanvas() throws Exception {
        // The cast holds because @Before has already waited for an Alert.
        Alert info = (Alert) display().getCurrent();
        assertEquals("Info", info.getTitle());
        assertEquals("Nhấn các phím tương ứng trên đt của bạn!", info.getString());
        waitFor("MyCanvas", 3000);
    }

    @Test
    public void keysAreSavedAsKeyMap() throws Exception {
        // Created before any key is pressed; mkdirs must return true, so the folder does not exist
        // yet in the fresh home.
        File root = new File(home, ".microemulator/filesystem/e:");
        assertTrue(root.mkdirs());
        byte[] expected = pressAllKeys();
        assertEquals("Thành công", ((Alert) waitFor(ALERT, 3000)).getTitle());
        // The whole file must match, including the header and the order of the pairs.
        assertArrayEquals(expected, Files.readAllBytes(new File(root, "khuonga2.km").toPath()));
        assertMidletEnds();
    }

    @Test
    public void saveWithoutMemoryCardShowsError() throws Exception {
        // No e: root is created here, so writing the file has nowhere to go.
        pressAllKeys();
        Alert error = (Alert) waitFor(ALERT, 3000);
        assertEquals("Có lỗi", error.getTitle());
        // The message doubles as the assertion text, so a failure shows what the MIDlet reported.
        assertTrue(error.getString(), error.getString().startsWith("IOException: "));
        assertFalse(new File(home, ".microemulator/filesystem/e:/khuonga2.km").exists());
        assertMidletEnds();
    }
}
