/*
 * Checks the loading screen's colours and logo. The main menu must follow within 0.5 to 3 seconds,
 * with its own background, the logo further left and the first entry highlighted.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void showsTheLoadingScreenThenTheMenuAfterAboutASecond() throws Exception {
        ChameleonCanvas canvas = Host.start();
        long started = System.currentTimeMillis();
        assertEquals(0, canvas.state);
        assertEquals(0, canvas.screen.state);
        assertEquals(Host.LOGO, Host.pixel(160, 120));
        assertEquals(0x1e3f66, Host.pixel(5, 5));

        Host.menu();
        long took = System.currentTimeMillis() - started;
        assertTrue("menu after " + took + " ms", took > 500 && took < 3000);
        assertEquals(0x24507a, Host.pixel(5, 5));
        assertEquals(Host.LOGO, Host.pixel(90, 120));
        // Entry 1, at y 38, is highlighted; entry 5 is not.
        assertEquals(Host.PRESSED, Host.pixel(200, 50));
        assertEquals(Host.BUTTON, Host.pixel(200, 190));
    }
}
