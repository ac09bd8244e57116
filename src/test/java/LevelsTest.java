import static org.junit.Assert.*;

import org.junit.Test;

public class LevelsTest {
    @Test
    public void eachLevelHasItsTimeLimitAndInsectCounts() throws Exception {
        ChameleonCanvas canvas = Host.play();
        // Time, then the counts of beetles, wasps, moths, dragonflies and balls for the level just
        // reached.
        Levels.win(canvas, 4);
        Levels.assertLevel(canvas, 90, 2, 2, 1, 1, 4);
        Levels.win(canvas, 6);
        Levels.assertLevel(canvas, 90, 3, 3, 1, 1, 4);
        Levels.win(canvas, 8);
        Levels.assertLevel(canvas, 150, 2, 2, 2, 1, 4);
        // Level 12 lies past the fixed counts, so only its time is exact.
        Levels.win(canvas, 12);
        assertEquals(270, Host.get(canvas, "timeLeft"));
        // from level 10 on the counts are drawn at random: 2 or 3 beetles and wasps, 1 or 2
        // moths and dragonflies, 4 or 5 balls
        int[] least = { 2, 2, 1, 1, 4 };
        int[] counts = Levels.counts(canvas);
        for (int i = 0; i < counts.length; i++)
            assertTrue(counts[i] == least[i] || counts[i] == least[i] + 1);
    }
}
