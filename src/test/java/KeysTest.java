/*
 * With the game loop stopped, checks which pendingKey each raw key code becomes in keyPressed.
 * Digits, letters in both cases and the directional game actions map to 50, 52, 53, 54 and 56.
 * Several soft-key codes map to 6 and 7. A code with no mapping leaves pendingKey as it was.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeysTest {
    @Test
    public void digitsLettersSoftKeysAndGameActionsMapToTheGameKeys() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        // stops the game loop, which would take each key before it could be read
        canvas.thread = null;
        Thread.sleep(200);
        // Each pair is the code pressed and the pendingKey expected from it.
        int[][] keys = { { 50, 50 }, { 116, 50 }, { 84, 50 }, { canvas.getKeyCode(Canvas.UP), 50 },
                { 52, 52 }, { 102, 52 }, { 70, 52 }, { canvas.getKeyCode(Canvas.LEFT), 52 },
                { 53, 53 }, { 103, 53 }, { 71, 53 }, { canvas.getKeyCode(Canvas.FIRE), 53 },
                { 54, 54 }, { 104, 54 }, { 72, 54 }, { canvas.getKeyCode(Canvas.RIGHT), 54 },
                { 56, 56 }, { 98, 56 }, { 66, 56 }, { canvas.getKeyCode(Canvas.DOWN), 56 },
                { 6, 6 }, { -6, 6 }, { 21, 6 }, { -21, 6 }, { 42, 6 },
                { 7, 7 }, { -7, 7 }, { 22, 7 }, { -22, 7 }, { 35, 7 } };
        for (int[] key : keys) {
            // Reset so each check sees only the key just pressed.
            canvas.pendingKey = 0;
            canvas.keyPressed(key[0]);
            assertEquals("key code " + key[0], key[1], canvas.pendingKey);
        }
        // 1 is the game action GAME_A, which the game does not use
        canvas.pendingKey = 99;
        canvas.keyPressed(49);
        assertEquals(99, canvas.pendingKey);
    }
}
