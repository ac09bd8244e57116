/*
 * Checks that setting the score to the target ends the level as won, state 3. Key 53, or a tap on
 * the button at y 148, then opens the next level's target screen. It has the score at 0, a target
 * 200 higher, and that level's time and counts.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TargetTest {
    @Test
    public void reachingTheTargetWinsAndNextTargetStartsTheNextLevel() throws Exception {
        ChameleonCanvas canvas = Host.play();
        Host.parkBalls();
        Host.set(canvas, "score", 200);
        Host.waitFor(() -> canvas.state == 3);
        assertTrue((Boolean) Host.get(canvas, "levelWon"));
        assertEquals(1, Host.get(canvas, "level"));
        assertEquals(0x40c040, Host.pixel(160, 29));
        assertEquals(Host.PRESSED, Host.pixel(160, 148));
        Host.key(53);
        assertEquals(5, canvas.state);
        assertEquals(0, Host.get(canvas, "score"));
        assertEquals(400, Host.get(canvas, "targetScore"));
        // Counts follow the order of Levels.KINDS: beetles, wasps, moths, dragonflies, balls.
        Levels.assertLevel(canvas, 40, 3, 3, 0, 0, 3);

        Host.key(53);
        Host.parkBalls();
        Host.set(canvas, "score", 400);
        Host.waitFor(() -> canvas.state == 3);
        Host.tap(160, 148);
        assertEquals(5, canvas.state);
        assertEquals(2, Host.get(canvas, "level"));
        assertEquals(600, Host.get(canvas, "targetScore"));
        Levels.assertLevel(canvas, 60, 3, 3, 1, 0, 4);
    }
}
