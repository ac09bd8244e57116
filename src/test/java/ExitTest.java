/*
 * Checks that choosing the last main-menu entry and pressing 53 ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        ChameleonCanvas canvas = Host.menu();
        Host.key(50);
        assertEquals(5, canvas.screen.menuIndex);
        // Pressed directly, so the test waits only for the current MIDlet to change, not on
        // further game ticks.
        canvas.keyPressed(53);
        Host.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Host.midlet);
    }
}
