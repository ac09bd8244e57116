/*
 * Drives the main menu by keys and taps and checks its index, its state and the colours it paints.
 * The index wraps between 1 and 5; key 53 or a tap opens an entry, and 35, -7 or the back-button
 * tap return to state 1. Options flips sound and vibrate, and help scrolls between 0 and 141, 10 a
 * key or by drag distance. About paints the logo, and a MenuButton takes a press only strictly
 * inside its edges; a release elsewhere cancels it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The full menu, as it is before a game has started: entries 1 to 5 in a column at x 190, play at
 * y 38 and the others 35 pixels apart; the back button at the bottom right.
 */
public class MenuTest {
    /**
     * The options screen's background, seen where no button is drawn.
     */
    private static final int GAME_BG = 0x3b4f6b;
    private static final int ARROW = 0xffd700;

    @Test
    public void keysWrapAndSelectAndATapSelects() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        MenuScreen menu = canvas.screen;
        menu.menuIndex = 1;
        Host.key(50);
        assertEquals(5, menu.menuIndex);
        // The fifth entry starts at 38 + 4 * 35 = 178, so y 190 lies inside it, while y 50 lies in
        // the first.
        assertEquals(Host.PRESSED, Host.pixel(200, 190));
        assertEquals(Host.BUTTON, Host.pixel(200, 50));
        Host.key(56);
        assertEquals(1, menu.menuIndex);
        Host.key(56);
        Host.key(56);
        assertEquals(3, menu.menuIndex);
        Host.key(53);
        assertEquals(3, menu.state);
        Host.key(35);
        assertEquals(1, menu.state);

        // The fourth entry spans 143 to 173, so y 155 selects it and opens about, state 4.
        Host.tap(200, 155);
        assertEquals(4, menu.menuIndex);
        assertEquals(4, menu.state);
        Host.key(35);
        assertEquals(1, menu.state);
        assertEquals(0, canvas.state);
    }

    @Test
    public void optionsFlipSoundAndVibrateByKeyAndByTap() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        MenuScreen menu = canvas.screen;
        // y 85 falls in the second entry, 73 to 103, which opens options, state 2.
        Host.tap(200, 85);
        assertEquals(2, menu.state);
        // sound on is 92 pixels wide from x 114, sound off 95 from 112; the arrow sits left of
        // the chosen one
        assertEquals(GAME_BG, Host.pixel(113, 93));
        assertEquals(ARROW, Host.pixel(104, 93));
        Host.key(53);
        assertFalse(menu.soundOn);
        assertEquals(Host.BUTTON, Host.pixel(113, 93));

        Host.key(56);
        assertEquals(1, menu.optionIndex);
        assertEquals(ARROW, Host.pixel(84, 151));
        assertEquals(GAME_BG, Host.pixel(93, 151));
        Host.key(53);
        assertFalse(menu.vibrateOn);
        assertEquals(Host.BUTTON, Host.pixel(93, 151));

        // A tap on a row both selects it and flips its setting back.
        Host.tap(160, 93);
        assertTrue(menu.soundOn);
        assertEquals(0, menu.optionIndex);
        Host.tap(160, 151);
        assertTrue(menu.vibrateOn);
        assertEquals(1, menu.optionIndex);

        Host.key(35);
        assertEquals(1, menu.state);
        Host.key(53);
        assertEquals(2, menu.state);
        // Soft key -7 and the back-button tap return from options as 35 does.
        Host.key(-7);
        assertEquals(1, menu.state);
        Host.key(53);
        Host.tap(290, 226);
        assertEquals(1, menu.state);
    }

    @Test
    public void helpShowsTheTextScrolledByKeysAndDragWithinItsRange() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        MenuScreen menu = canvas.screen;
        // y 120 falls in the third entry, 108 to 138, which opens help, state 3.
        Host.tap(200, 120);
        assertEquals(3, menu.state);
        assertEquals(0xc9b037, Host.pixel(160, 20));
        // Text is drawn only in the band from 44 to 215, not over the header or footer.
        assertTrue(hasText(44, 215));
        assertFalse(hasText(0, 44));
        assertFalse(hasText(215, 240));

        for (int i = 0; i < 15; i++)
            Host.key(56);
        // Fifteen steps of 10 from 0 would reach 150, but the offset stops at 141.
        assertEquals(141, menu.scrollOffset);
        Host.key(50);
        assertEquals(131, menu.scrollOffset);
        for (int i = 0; i < 14; i++)
            Host.key(50);
        // Fourteen more steps up from 131 would reach -9, held at 0.
        assertEquals(0, menu.scrollOffset);

        canvas.pointerPressed(150, 150);
        canvas.pointerDragged(150, 120);
        // Dragging up 30 pixels scrolls 30.
        assertEquals(30, menu.scrollOffset);
        canvas.pointerDragged(150, 0);
        assertEquals(141, menu.scrollOffset);
        // The offset follows the movement since the last drag from its clamped value: 141 minus 10
        // gives 131.
        canvas.pointerDragged(150, 10);
        assertEquals(131, menu.scrollOffset);
        canvas.pointerDragged(150, 400);
        assertEquals(0, menu.scrollOffset);
        canvas.pointerReleased(150, 400);

        Host.key(-7);
        assertEquals(1, menu.state);
    }

    /** Whether any black text pixel stands between the two heights. */
    private static boolean hasText(int top, int bottom) throws Exception {
        int[] screen = Host.screen();
        // Rows are 320 pixels wide, so this covers rows top up to bottom - 1.
        for (int i = top * 320; i < bottom * 320; i++)
            if (screen[i] == 0)
                return true;
        return false;
    }

    @Test
    public void aboutShowsItsLogoAndTheBackButtonReturns() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        MenuScreen menu = canvas.screen;
        menu.menuIndex = 4;
        Host.key(53);
        assertEquals(4, menu.state);
        assertEquals(Host.LOGO, Host.pixel(160, 120));
        Host.tap(290, 226);
        assertEquals(1, menu.state);
    }

    @Test
    public void aButtonFiresOnlyInsideItsEdgesAndSlidingOffCancels() throws Exception {
        MenuButton play = Host.menu().screen.playButton;
        assertEquals(190, play.x);
        assertEquals(38, play.y);
        // Presses on x 190 or 310, or on y 38 or 68, are refused, so the button takes only 191 to
        // 309 by 39 to 67.
        assertFalse(play.handlePress(190, 50));
        assertFalse(play.handlePress(310, 50));
        assertFalse(play.handlePress(200, 38));
        assertFalse(play.handlePress(200, 68));
        assertTrue(play.handlePress(309, 67));
        // A release outside returns false and puts the button back in state 0, without firing.
        assertFalse(play.handleRelease(100, 50));
        assertEquals(0, play.state);
        assertTrue(play.handlePress(191, 39));
        assertTrue(play.handleRelease(200, 50));
        assertEquals(0, play.state);
    }
}
