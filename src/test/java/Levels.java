import static org.junit.Assert.*;

/** Wins levels and reads what the game chose for the next one. */
final class Levels {
    static final String[] KINDS = { "beetles", "wasps", "moths", "dragonflies", "radBalls" };

    /** Plays the level before the given one and reaches its target. */
    static void win(ChameleonCanvas canvas, int level) throws Exception {
        // State 3 is the results screen; key 5 goes on from it.
        if (canvas.state == 3)
            Host.key(53);
        Host.play();
        Host.parkBalls();
        // A win moves the level up by one, so this plays the level before the one asked for.
        Host.set(canvas, "level", level - 1);
        // Reaching the target wins on the next tick.
        Host.set(canvas, "score", Host.get(canvas, "targetScore"));
        Host.waitFor(() -> canvas.state == 3);
        assertEquals(level, Host.get(canvas, "level"));
    }

    static int[] counts(ChameleonCanvas canvas) throws Exception {
        int[] counts = new int[KINDS.length];
        for (int i = 0; i < KINDS.length; i++)
            counts[i] = ((Pit[]) Host.get(canvas, KINDS[i])).length;
        return counts;
    }

    static void assertLevel(ChameleonCanvas canvas, int time, int... counts) throws Exception {
        assertEquals(time, Host.get(canvas, "timeLeft"));
        assertArrayEquals(counts, counts(canvas));
    }
}
