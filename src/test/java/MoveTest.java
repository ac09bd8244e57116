/*
 * Checks the chameleon's x. Each press or repeat of 54 or 52 moves it 10, kept within 20 to 300. A
 * drag moves it by the pointer's movement since the last drag, within the same range.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MoveTest {
    @Test
    public void keysHeldKeysAndDraggingWalkTheChameleonWithinTheScreen() throws Exception {
        ChameleonCanvas canvas = Host.play();
        // a ball's hit holds back dragging for 20 ticks
        Host.parkBalls();
        assertEquals(97, x(canvas));
        Host.key(54);
        assertEquals(107, x(canvas));
        for (int i = 0; i < 20; i++)
            Host.key(54);
        // From 107, twenty steps would reach 307, held at 300.
        assertEquals(300, x(canvas));
        Host.key(52);
        assertEquals(290, x(canvas));

        for (int i = 0; i < 29; i++)
            canvas.keyRepeated(52);
        // Twenty-nine steps left from 290 would reach 0, held at 20.
        assertEquals(20, x(canvas));
        canvas.keyRepeated(54);
        assertEquals(30, x(canvas));
        canvas.keyReleased(54);

        canvas.pointerPressed(100, 150);
        canvas.pointerDragged(140, 150);
        // From 30, a drag of 40 right gives 70. Dragging back 20 gives 50, and 120 more left is
        // held at 20.
        assertEquals(70, x(canvas));
        canvas.pointerDragged(120, 150);
        assertEquals(50, x(canvas));
        canvas.pointerDragged(0, 150);
        assertEquals(20, x(canvas));
        canvas.pointerReleased(0, 150);
        Host.tick();
        assertEquals(20, x(canvas));
        // Released, the chameleon stays put and is back at rest, state 6.
        assertEquals(6, Host.get(canvas, "chameleonState"));
    }

    private static int x(ChameleonCanvas canvas) throws Exception {
        return (Integer) Host.get(canvas, "chameleonX");
    }
}
