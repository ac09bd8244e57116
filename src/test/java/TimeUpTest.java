/*
 * Runs the clock out twice. With vibration off, it checks the time-up colour, a lost result and no
 * vibration. After play again and with vibration on, it checks for one vibration of 500 and that
 * the menu button returns to the main menu. A proxy in front of the emulator's device records each
 * vibrate call.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class TimeUpTest {
    private static final int TIME_UP = 0xc04040;

    @Test
    public void whenTheClockRunsOutTheResultsOfferPlayAgainAndTheMenu() throws Exception {
        ChameleonCanvas canvas = Host.play();
        // the emulator's device, with each vibration it is asked for written down
        Vector<Integer> vibrations = new Vector<>();
        Device device = DeviceFactory.getDevice();
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class<?>[] { Device.class }, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate"))
                        vibrations.add((Integer) args[0]);
                    // Every call, vibrate included, still goes on to the real device, so the
                    // emulator runs as before.
                    return method.invoke(device, args);
                }));
        canvas.screen.vibrateOn = false;
        Host.waitFor(() -> (Integer) Host.get(canvas, "timeLeft") < 40);
        runOut(canvas);
        Host.waitFor(() -> (Boolean) Host.get(canvas, "timeUp"));
        assertEquals(TIME_UP, Host.pixel(160, 120));
        Host.waitFor(() -> canvas.state == 3);
        assertFalse((Boolean) Host.get(canvas, "levelWon"));
        assertTrue(vibrations.isEmpty());
        // The time-up colour stays on the results screen, in its header.
        assertEquals(TIME_UP, Host.pixel(160, 45));

        // play again at (90, 125), the menu button at (125, 173)
        assertEquals(Host.PRESSED, Host.pixel(100, 140));
        // 56 moves the highlight from play again to the menu button, and 50 moves it back.
        Host.key(56);
        assertEquals(Host.BUTTON, Host.pixel(100, 140));
        assertEquals(Host.PRESSED, Host.pixel(160, 188));
        Host.key(50);
        Host.key(53);
        assertEquals(5, canvas.state);
        // Play again starts over with the full 40 seconds and no score.
        assertEquals(40, Host.get(canvas, "timeLeft"));
        assertEquals(0, Host.get(canvas, "score"));

        Host.key(53);
        canvas.screen.vibrateOn = true;
        runOut(canvas);
        Host.waitFor(() -> canvas.state == 3);
        // One vibration for the second run, as the first run with vibration off added none.
        assertEquals(1, vibrations.size());
        assertEquals(500, (int) vibrations.get(0));
        Host.tap(160, 188);
        assertEquals(0, canvas.state);
        assertEquals(1, canvas.screen.state);
    }

    /** Leaves one second on the clock; the clock itself, drawn in paint, may write over it. */
    private static void runOut(ChameleonCanvas canvas) throws Exception {
        do {
            Host.set(canvas, "timeLeft", 1);
            // One full loop round lets the game act on the single second left before the value is
            // checked.
            Host.tick();
        } while ((Integer) Host.get(canvas, "timeLeft") > 1);
    }
}
