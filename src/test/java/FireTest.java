/*
 * Drives the tongue in a running game. A fire with nothing in reach returns with no score. A
 * beetle at the tip is taken at once but scores 15 only when the tongue is back at rest. A ball
 * landing on the chameleon takes 20, floored at 0. A second test calls the private overlaps check
 * by reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Test;

public class FireTest {
    @Test
    public void theTongueGoesOutAndBackAndScoresWhatItCaught() throws Exception {
        ChameleonCanvas canvas = Host.play();
        // Keeps balls from landing on the chameleon and changing the score mid-test.
        Host.parkBalls();
        clearTheTongue(canvas);
        Host.key(53);
        // State 8 holds while the tongue is out; at rest it is 6 with tongueY at -105.
        assertEquals(8, Host.get(canvas, "chameleonState"));
        Host.waitFor(() -> (Integer) Host.get(canvas, "tongueY") >= 40);
        backAtRest(canvas);
        assertEquals(0, Host.get(canvas, "score"));

        int score = (Integer) Host.get(canvas, "score");
        beetleAtTheTip(canvas);
        // A tap anywhere here fires the tongue, as key 53 did.
        canvas.pointerPressed(150, 150);
        canvas.pointerReleased(150, 150);
        assertEquals(8, Host.get(canvas, "chameleonState"));
        Host.waitFor(() -> !((Pit[]) Host.get(canvas, "beetles"))[0].active);
        // The beetle is gone but the score has not moved yet, since scoring waits for the tongue's
        // return.
        assertEquals(score, Host.get(canvas, "score"));
        backAtRest(canvas);
        assertEquals(score + 15, Host.get(canvas, "score"));
        // The caught beetle is made active again once it is scored.
        assertTrue(((Pit[]) Host.get(canvas, "beetles"))[0].active);

        // a ball that hits the chameleon takes 20, down to 0 at the least
        Host.set(canvas, "score", 30);
        ballOnTheChameleon(canvas);
        // The first hit takes 30 down to 10.
        Host.waitFor(() -> (Integer) Host.get(canvas, "score") == 10);
        ballOnTheChameleon(canvas);
        // Waiting until the ball falls past 240 means its hit has been counted, and 10 minus 20
        // stops at 0.
        Host.waitFor(() -> ((Pit[]) Host.get(canvas, "radBalls"))[0].y > 240);
        assertEquals(0, Host.get(canvas, "score"));
    }

    private static void backAtRest(ChameleonCanvas canvas) throws Exception {
        Host.waitFor(() -> (Integer) Host.get(canvas, "chameleonState") == 6
                && (Integer) Host.get(canvas, "tongueY") == -105);
    }

    /** Puts every insect low in the middle of the screen, out of the tongue's reach. */
    private static void clearTheTongue(ChameleonCanvas canvas) throws Exception {
        for (String kind : new String[] { "beetles", "wasps", "moths", "dragonflies" })
            for (Pit insect : (Pit[]) Host.get(canvas, kind)) {
                insect.x = 160;
                insect.y = 215;
            }
    }

    /** Puts the first beetle where the tongue's tip comes on its first step, alone. */
    private static void beetleAtTheTip(ChameleonCanvas canvas) throws Exception {
        clearTheTongue(canvas);
        Pit beetle = ((Pit[]) Host.get(canvas, "beetles"))[0];
        beetle.x = (Integer) Host.get(canvas, "tongueX") - 11;
        beetle.y = 55;
    }

    private static void ballOnTheChameleon(ChameleonCanvas canvas) throws Exception {
        Pit ball = ((Pit[]) Host.get(canvas, "radBalls"))[0];
        // The ball sits 8 left of the chameleon, high enough to fall onto it within a few ticks.
        ball.x = (Integer) Host.get(canvas, "chameleonX") - 8;
        ball.y = 30;
    }

    @Test
    public void boxesThatOnlyTouchDoNotOverlap() throws Exception {
        Method overlaps = ChameleonCanvas.class.getDeclaredMethod("overlaps", int.class, int.class,
                int.class, int.class, int.class, int.class, int.class, int.class);
        overlaps.setAccessible(true);
        // Taking each four ints as x, y, width and height, a box at 0 with width 10 covers 0 to 9.
        // One at 9 shares a pixel, while one at 10 only touches, on either side and on either
        // axis.
        assertEquals(true, overlaps.invoke(null, 0, 0, 10, 10, 9, 9, 10, 10));
        assertEquals(false, overlaps.invoke(null, 0, 0, 10, 10, 10, 0, 10, 10));
        assertEquals(false, overlaps.invoke(null, 10, 0, 10, 10, 0, 0, 10, 10));
        assertEquals(false, overlaps.invoke(null, 0, 0, 10, 10, 0, 10, 10, 10));
        assertEquals(false, overlaps.invoke(null, 0, 10, 10, 10, 0, 0, 10, 10));
    }
}
