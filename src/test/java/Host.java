import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, once per JVM, and reaches into the running
 * game: waits on the game loop, and reads or sets the fields that the tests follow.
 */
final class Host {
    // the flat colours of the placeholder images
    static final int BUTTON = 0x8a4b1e;
    static final int PRESSED = 0xd08a55;
    static final int LOGO = 0xb03060;

    /**
     * Shared by all tests: the emulator starts once per JVM, so each test finds the game as the
     * last one left it.
     */
    static StickyTrickMidlet midlet;
    static ChameleonCanvas canvas;

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet at the loading screen. */
    static ChameleonCanvas start() throws Exception {
        // Only the first call starts the emulator; later calls return the running canvas.
        if (midlet == null) {
            // A 320 by 240 screen, which every pixel position in the tests assumes.
            Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "320",
                    "240", "StickyTrickMidlet" });
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof StickyTrickMidlet
                    && ((StickyTrickMidlet) MIDletBridge.getCurrentMIDlet()).display
                            .getCurrent() instanceof ChameleonCanvas);
            midlet = (StickyTrickMidlet) MIDletBridge.getCurrentMIDlet();
            canvas = (ChameleonCanvas) midlet.display.getCurrent();
        }
        return canvas;
    }

    /** Starts the MIDlet and waits for the main menu. */
    static ChameleonCanvas menu() throws Exception {
        start();
        waitFor(() -> canvas.state == 0 && canvas.screen.state == 1);
        return canvas;
    }

    /** Starts a new game from the menu, or play from the target screen. */
    static ChameleonCanvas play() throws Exception {
        start();
        // Either play is running or paused, or the full menu is up.
        waitFor(() -> canvas.state != 0 || canvas.screen.state == 1);
        if (canvas.state == 0) {
            // Entry 1 is play.
            canvas.screen.menuIndex = 1;
            key(53);
        }
        // State 5 is the target screen, which key 5 leaves for play.
        if (canvas.state == 5)
            key(53);
        waitFor(() -> canvas.state == 1);
        return canvas;
    }

    /** Sends the balls far below the screen, where they take hundreds of ticks to come back. */
    static void parkBalls() throws Exception {
        // Done over two ticks, so that a setting made while a tick was running is made again after
        // it.
        for (int i = 0; i < 2; i++) {
            for (Pit ball : (Pit[]) get(canvas, "radBalls"))
                ball.y = 1000;
            tick();
        }
    }

    /** The canvas as it paints now, a colour a pixel, row by row. */
    static int[] screen() {
        Image image = Image.createImage(canvas.screenWidth, canvas.screenHeight);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[canvas.screenWidth * canvas.screenHeight];
        image.getRGB(rgb, 0, canvas.screenWidth, 0, 0, canvas.screenWidth, canvas.screenHeight);
        for (int i = 0; i < rgb.length; i++)
            rgb[i] &= 0xffffff;
        return rgb;
    }

    static int pixel(int x, int y) {
        // Row by row: pixel (x, y) is at y times the width, plus x.
        return screen()[y * canvas.screenWidth + x];
    }

    static void waitFor(Condition condition) throws Exception {
        // Gives up after 10 seconds, polling every 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the game");
            Thread.sleep(5);
        }
    }

    /** A key press as the game loop takes it: pressed, then taken on the next tick. */
    static void key(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        // keyPressed only stores the key; the loop clears pendingKey when it takes it.
        waitFor(() -> canvas.pendingKey == 0);
        // one more tick, so that what the key started has run
        tick();
    }

    /** Waits until the game loop has gone once round in full. */
    static void tick() throws Exception {
        // Two changes of lastTick, because the first may only end a round that was already under
        // way.
        for (int i = 0; i < 2; i++) {
            Object last = get(canvas, "lastTick");
            waitFor(() -> !last.equals(get(canvas, "lastTick")));
        }
    }

    static void tap(int x, int y) throws Exception {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        tick();
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the owner's own class, not in its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
