/*
 * Checks that leaving play opens the compact menu with score, position and clock kept, whether by
 * the back-button tap, key 35, soft key -7 or hideNotify. Its continue entry goes to the target
 * screen, and a tap or a second 53 resumes play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LeaveTest {
    @Test
    public void backButtonHashSoftKeyAndHideNotifyLeavePlayAndContinueResumesIt() throws Exception {
        ChameleonCanvas canvas = Host.play();
        MenuScreen menu = canvas.screen;
        Host.parkBalls();
        Host.key(54);
        Host.set(canvas, "score", 45);
        Host.tap(290, 226);
        assertEquals(0, canvas.state);
        assertEquals(1, menu.state);
        // Read on the menu, so the equal value after continuing shows the clock stood still while
        // away.
        int time = (Integer) Host.get(canvas, "timeLeft");

        // the compact menu offers continue at the top, and wraps over all six entries
        assertEquals(1, menu.menuIndex);
        Host.key(50);
        assertEquals(0, menu.menuIndex);
        Host.key(50);
        assertEquals(5, menu.menuIndex);
        Host.key(56);
        assertEquals(0, menu.menuIndex);
        // The pressed colour at the top entry shows continue is highlighted.
        assertEquals(Host.PRESSED, Host.pixel(200, 30));
        Host.key(53);
        assertEquals(5, canvas.state);
        assertEquals(45, Host.get(canvas, "score"));
        // 97 at the start plus one step of 10 from key 54.
        assertEquals(107, Host.get(canvas, "chameleonX"));
        assertEquals(time, Host.get(canvas, "timeLeft"));
        Host.tap(160, 120);
        assertEquals(1, canvas.state);

        for (int key : new int[] { 35, -7 }) {
            Host.key(key);
            assertEquals(0, canvas.state);
            Host.key(53);
            // The first 53 continues to the target screen, state 5, and the second starts play.
            Host.key(53);
            assertEquals(1, canvas.state);
        }
        canvas.hideNotify();
        Host.waitFor(() -> canvas.state == 0);
        assertEquals(45, Host.get(canvas, "score"));
    }
}
