/*
 * Checks that play opens the target screen, state 5, with target 200 and 40 seconds left. The
 * clock stands still until 53 or a tap starts play. Leaving and choosing play again sets it back
 * to 40.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {
    @Test
    public void playOpensTheTargetScreenWithTheClockFrozenUntilKeyFiveOrATap() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        Host.key(53);
        assertEquals(5, canvas.state);
        assertEquals(200, Host.get(canvas, "targetScore"));
        assertEquals(40, Host.get(canvas, "timeLeft"));
        // the clock drops a second every 40 ticks of play, about 0.7 s
        Thread.sleep(1500);
        assertEquals(40, Host.get(canvas, "timeLeft"));
        Host.key(53);
        assertEquals(1, canvas.state);
        // Only in play, state 1, does the clock count down.
        Host.waitFor(() -> (Integer) Host.get(canvas, "timeLeft") < 40);

        Host.key(35);
        assertEquals(0, canvas.state);
        Host.key(53);
        assertEquals(5, canvas.state);
        assertEquals(40, Host.get(canvas, "timeLeft"));
        Host.tap(160, 120);
        assertEquals(1, canvas.state);
    }
}
