/*
 * Runs a touch-and-key arcade game on a MIDP Canvas: a chameleon moves along the top of the screen
 * and shoots its tongue downward to catch insects crossing the screen, while rising balls that
 * touch it cost points. The constructor starts a background thread whose run() loop handles each
 * tick in order: it applies the single key code that keyPressed or pointerReleased left in
 * pendingKey, advances the logic of the current screen, requests a repaint, then sleeps up to the
 * next 16 ms boundary. The int field state picks the screen: 0 hands input and drawing to
 * MenuScreen, 5 shows the target prompt, 1 is play and 3 is the result screen with two buttons.
 * paint() draws each screen and also counts down the clock, whose minutes and seconds run() reads
 * to detect that time has run out. On a level win, run() resizes the insect arrays and refills
 * them through resetLevel() while holding the same lock as paint().
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ChameleonCanvas extends Canvas implements Runnable
{
    /**
     * Used only to play sounds and, through its display, to vibrate when time runs out.
     */
    StickyTrickMidlet midlet;
    /**
     * Created in the constructor before MenuScreen; draws the score, clock, target number and the
     * "-20" penalty text.
     */
    private BitmapFontRenderer fontRenderer;
    /**
     * Handles everything while state is 0, and also supplies the footer image, the back button
     * used during play, the result-screen background, the vibrate setting and the compactMenu
     * flag.
     */
    MenuScreen screen;
    /**
     * run() keeps looping only while this field still refers to the thread executing it, so
     * replacing it with a new thread or null ends the old loop at its next check.
     */
    Thread thread;
    /**
     * Holds the tick's start time and is then overwritten with the tick's duration, which feeds
     * the sleep calculation at the end of run().
     */
    private long lastFrameTime;
    /**
     * Timestamp of the previous tick; updated on every tick in every state, so time spent outside
     * play is never added to elapsedMillis.
     */
    private long lastTick;

    /**
     * Milliseconds of play time, grown only while state is 1 and cleared to 0 on every restart
     * path.
     */
    int elapsedMillis;

    /**
     * minutes and seconds are recomputed from timeLeft inside paint(); run() treats both being 0
     * with the target not reached as running out of time.
     */
    private int minutes;
    private int seconds;
    /**
     * Seconds left on the clock. resetLevel() sets 40 for level 0, updateTimeLimit() sets it by
     * level, and paint() lowers it by one.
     */
    private int timeLeft;
    /**
     * Which result-screen button is selected: 0 for the first button (play again or next target)
     * and 1 for the menu button. Keys 2 and 8 toggle it, and pointer presses set it.
     */
    private int menuSelection;
    /**
     * Active screen: 0 menu, 1 play, 3 result, 5 target prompt. paint() also treats 4 like play.
     */
    int state;

    /**
     * 6 means idle, when the chameleon may fire or start walking; 7 means walking; 8 means the
     * tongue is extending or retracting, during which movement input is ignored.
     */
    private int chameleonState;

    /**
     * Fixed 320 by 240 layout used to centre overlays and buttons, unlike screenWidth and
     * screenHeight, which are read from the device.
     */
    private int designWidth;
    private int designHeight;
    /**
     * Single-slot key buffer: written by the key and pointer handlers on the UI thread, read and
     * then cleared once per tick by run(), so only the most recent code before a tick is acted on.
     */
    int pendingKey;
    /**
     * Counts ticks from construction. It paces the eye blink (every 15), the clock decrement in
     * paint() (every 40), the splash delay (over 60) and the pause before the result screen once
     * play ends.
     */
    private int tickCounter;
    /**
     * Ticks since the last reset. Thresholds of 10 and 20 gate walking animation, the eye,
     * dragging and the return to the standing frame; a value below 20 shows the "-20" penalty
     * text, and checkBulletHits() resets it to 0.
     */
    private int animTimer;
    /**
     * Centre of the chameleon image, since it is drawn with anchor 3 (HCENTER | VCENTER). Play
     * keeps x within 20..screenWidth - 20.
     */
    private int chameleonX;
    private int chameleonY;

    /**
     * Left edge of the tongue strip; each play tick sets it to chameleonX - 2 so the tongue
     * follows the body.
     */
    private int tongueX;

    /**
     * Top of the tongue image. It rests at -105, grows by 7 per tick while firing until it reaches
     * tongueLimitY, and shrinks by 9 per tick while retracting until it is at most -140.
     */
    private int tongueY;
    /**
     * Lowest tongueY allowed while firing; reset to 40 on every retraction.
     */
    private int tongueLimitY;
    /**
     * Pointer x at the last press or drag step. A release within 5 px of it counts as a tap, and
     * each drag step moves the chameleon by the difference and then stores the new x.
     */
    private int pointerDownX;
    /**
     * tongueFiring and tongueRetracting are never both set by this code; both are false whenever
     * the tongue is at rest.
     */
    private boolean tongueFiring;
    private boolean tongueRetracting;

    /**
     * Chooses the result-screen layout: true shows the next-target button, false shows game over
     * with play again.
     */
    private boolean levelWon;

    /**
     * Cleared by every drag step and set after each release, so the release that ends a drag
     * cannot fire the tongue but the next tap can.
     */
    private boolean tapReady;
    /**
     * Set once the target is reached or the clock hits zero. It freezes the clock, walking,
     * dragging and insect movement while the result delay runs.
     */
    private boolean timeUp;
    /**
     * Read once in the constructor after full-screen mode is switched on; all edge clamps and
     * respawn positions use these values.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Index into chameleonImages. The last index is the hit frame that checkBulletHits() sets;
     * walking cycles through 0..length - 2, and the standing frame is 1.
     */
    int frameIndex;
    /**
     * Index into tailImages: 1 after a hit, otherwise 0.
     */
    private int tailFrameIndex;
    private int score;
    /**
     * Starts at 200 and grows by 200 with each won level; it also sets how fast the balls rise in
     * moveInsects().
     */
    private int targetScore;
    int level;
    /**
     * Number of insects caught by the tongue tip during the current shot; any nonzero value ends
     * the extension, and it is reset when retraction begins.
     */
    private int catches;
    private Random random;
    private Font font;
    /**
     * All images and sprites below are loaded in loadImages(), which loads them only while
     * backgroundImage is still null.
     */
    private Image[] tailImages;
    private Image bandImage;
    private Image backgroundImage;
    private Image treeImage;
    private Image timeUpImage;
    private Image touchToContinueImage;
    private Image scoreBoxImage;
    private Image timeBoxImage;
    private Sprite eyeSprite;
    private MenuButton menuButton;
    private MenuButton playAgainButton;
    private MenuButton nextTargetButton;
    private Image[] chameleonImages;
    private Image radBallImage;
    private Image tongueImage;
    private Image gameOverImage;
    private Image changeImage;
    private Image scoreImage;
    private Image yourTargetImage;

    /**
     * Each insect kind has one Sprite per animation frame, so an insect's frame value selects
     * which Sprite is drawn. The last Sprite of each array is kept for an insect riding the
     * tongue.
     */
    private Sprite[] beetleSprites;

    private Sprite[] waspSprites;

    private Sprite[] mothSprites;

    private Sprite[] dragonflySprites;
    /**
     * Live insects of each kind. An entry with active false has been caught: it follows the tongue
     * until retraction ends, then scores and respawns. The arrays are sized per level and filled
     * by resetLevel().
     */
    private Pit[] beetles;
    private Pit[] wasps;
    private Pit[] moths;
    private Pit[] dragonflies;
    /**
     * Hazards that rise from below; contact with the body or the tongue costs 20 points.
     */
    private Pit[] radBalls;

    static
    {
        short sin[] = new short[]
        {
            0, 18, 36, 54, 72, 90, 108, 126, 144, 162,
            181, 199, 218, 236, 255, 274, 294, 313, 333, 353,
            373, 393, 414, 435, 456, 477, 499, 522, 544, 568,
            591, 615, 640, 665, 691, 717, 744, 772, 800, 829,
            859, 890, 922, 955, 989, 1024
        };
    }

    /**
     * Sets the starting field values and the small starting arrays, then switches to full-screen
     * mode before reading the screen size so that size reflects full-screen mode. It creates the
     * menu screen, has it load its images and starts the game thread, so run() begins looping in
     * state 0 before the constructor returns.
     */
    public ChameleonCanvas(StickyTrickMidlet midlet)
    {
        pendingKey = 0;
        animTimer = 0;
        frameIndex = 0;
        tailFrameIndex = 0;
        chameleonState = 6;
        tongueX = 92;
        tongueY = -105;
        tongueLimitY = 40;
        tapReady = false;
        timeUp = false;
        score = 0;
        level = 0;
        catches = 0;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        tailImages = new Image[2];
        chameleonImages = new Image[11];
        beetleSprites = new Sprite[10];
        waspSprites = new Sprite[13];
        mothSprites = new Sprite[11];
        dragonflySprites = new Sprite[11];
        // The entries of these arrays stay null until resetLevel() fills them; moveInsects(),
        // checkBulletHits() and drawInsects() index every entry, so resetLevel() must run before
        // play begins. Zero-length moth and dragonfly arrays simply make their loops do nothing.
        beetles = new Pit[2];
        wasps = new Pit[2];
        moths = new Pit[0];
        dragonflies = new Pit[0];
        radBalls = new Pit[4];
        setFullScreenMode(true);
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        designWidth = 320;
        designHeight = 240;
        if (screen == null)
        {
            if (fontRenderer == null)
                fontRenderer = new BitmapFontRenderer();
            screen = new MenuScreen(this);
        }
        screen.loadImages();
        startThread();
        random = new Random();
    }

    /**
     * Places every insect and ball for the current level. Level 0 allocates its own arrays with
     * fixed counts and also resets score, target and clock; higher levels fill arrays whose sizes
     * the caller has already chosen and keep the score and target. Both branches put the chameleon
     * and tongue back at rest, and the standing frame is selected at the end.
     */
    public final void resetLevel()
    {
        if (level == 0)
        {
            beetles = new Pit[3];
            wasps = new Pit[4];
            // randomBetween(0, 1) can only return 0, so level 0 always starts with no moths or
            // dragonflies.
            moths = new Pit[randomBetween(0, 1)];
            dragonflies = new Pit[randomBetween(0, 1)];
            radBalls = new Pit[4];
            // Each x is 10..309 and each y 40..179. Only the second beetle and the second wasp
            // start out moving right.
            beetles[0] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, false);
            beetles[1] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, true);
            beetles[2] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, false);
            wasps[0] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, false);
            wasps[1] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, true);
            wasps[2] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, false);
            wasps[3] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, false);
            // Later balls start lower: the base y grows from 40 to 125, so the four balls reach
            // the chameleon at staggered times.
            radBalls[0] = new Pit(10 + Math.abs(random.nextInt()) % 300, 40 + Math.abs(random.nextInt()) % 140, false);
            radBalls[1] = new Pit(10 + Math.abs(random.nextInt()) % 300, 75 + Math.abs(random.nextInt()) % 140, false);
            radBalls[2] = new Pit(10 + Math.abs(random.nextInt()) % 300, 95 + Math.abs(random.nextInt()) % 140, false);
            radBalls[3] = new Pit(10 + Math.abs(random.nextInt()) % 300, 125 + Math.abs(random.nextInt()) % 140, false);
            chameleonX = 97;
            chameleonY = 35;
            tongueX = chameleonX;
            tongueY = -105;
            score = 0;
            targetScore = 200;
            level = 0;
            timeUp = false;
            chameleonState = 6;
            animTimer = 25;
            tongueFiring = false;
            tongueRetracting = false;
            // level was set to 0 just above, so level 0 always gets 40 seconds.
            if (level <= 1)
                timeLeft = 40;
        } else
        if (level > 0)
        {
            // Each y is 40 + 30 * i plus 0..139, and anything past 200 is pulled up by 100..199.
            // For example, i = 2 with a random part of 150 gives 250, which a pull of 120 brings
            // to 130. (i + 1) % 2 != 0 holds for even i, so entries 0, 2, ... move right.
            for (int i = 0; i < beetles.length; i++)
            {
                int aY = 40 + (i * 30) + Math.abs(random.nextInt()) % 140;
                if (aY > 200)
                    aY -= randomBetween(100, 200);
                beetles[i] = new Pit(20 + Math.abs(random.nextInt()) % 300, aY, (i + 1) % 2 != 0);
            }

            for (int i = 0; i < wasps.length; i++)
            {
                int aY = 40 + (i * 30) + Math.abs(random.nextInt()) % 140;
                if (aY > 200)
                    aY -= randomBetween(100, 200);
                wasps[i] = new Pit(20 + Math.abs(random.nextInt()) % 300, aY, (i + 1) % 2 != 0);
            }

            for (int i = 0; i < moths.length; i++)
            {
                int aY = 40 + (i * 30) + Math.abs(random.nextInt()) % 140;
                if (aY > 200)
                    aY -= randomBetween(100, 200);
                moths[i] = new Pit(20 + Math.abs(random.nextInt()) % 300, aY, (i + 1) % 2 != 0);
            }

            for (int i = 0; i < dragonflies.length; i++)
            {
                int aY = 40 + (i * 30) + Math.abs(random.nextInt()) % 140;
                if (aY > 200)
                    aY -= randomBetween(100, 200);
                dragonflies[i] = new Pit(20 + Math.abs(random.nextInt()) % 300, aY, (i + 1) % 2 != 0);
            }

            // Balls use a 50 + 25 * i base with a random part of 0..199, then the same pull-up
            // above 200. All are created with movingRight false, a flag moveInsects() never reads
            // for balls.
            for (int i = 0; i < radBalls.length; i++)
            {
                int aY = 50 + (i * 25) + Math.abs(random.nextInt()) % 200;
                if (aY > 200)
                    aY -= randomBetween(100, 200);
                radBalls[i] = new Pit(20 + Math.abs(random.nextInt()) % 300, aY, false);
            }

            chameleonX = 97;
            chameleonY = 35;
            tongueX = chameleonX;
            tongueY = -105;
            timeUp = false;
            chameleonState = 6;
            animTimer = 25;
            tongueFiring = false;
            tongueRetracting = false;
        }
        frameIndex = 1;
    }

    public final void startThread()
    {
        // Each call creates and starts another thread and stores it in the field, which makes any
        // earlier run() loop stop at its next check.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Loads every game image the first time it is called, then on every call puts the chameleon
     * back in its start spot and switches to the target prompt (state 5). An IOException stops
     * loading at the failing file and leaves the remaining images null, which later drawing
     * depends on.
     */
    public final void loadImages()
    {
        if (backgroundImage == null)
            try
            {
                backgroundImage = Image.createImage("/res/gamebg.png");
                treeImage = Image.createImage("/res/tree.png");
                eyeSprite = new Sprite(Image.createImage("/res/eye1.png"), 17, 9);
                int i;
                for (i = 0; i < chameleonImages.length; i++)
                    chameleonImages[i] = Image.createImage((new StringBuffer()).append("/res/chameleon/").append(i + 100).append(".png").toString());

                for (i = 0; i < tailImages.length; i++)
                    tailImages[i] = Image.createImage((new StringBuffer()).append("/res/tail/").append(i + 600).append(".png").toString());

                tongueImage = Image.createImage("/res/toungu.png");
                radBallImage = Image.createImage("/res/radball.png");
                for (i = 0; i < beetleSprites.length; i++)
                    beetleSprites[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/insects0/").append(i + 200).append(".png").toString()));

                for (i = 0; i < waspSprites.length; i++)
                    waspSprites[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/insects1/").append(i + 300).append(".png").toString()));

                for (i = 0; i < mothSprites.length; i++)
                    mothSprites[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/insects2/").append(i + 400).append(".png").toString()));

                for (i = 0; i < dragonflySprites.length; i++)
                    dragonflySprites[i] = new Sprite(Image.createImage((new StringBuffer()).append("/res/insects3/").append(i + 500).append(".png").toString()));

                yourTargetImage = Image.createImage("/res/yourtarget.png");
                scoreBoxImage = Image.createImage("/res/scorebox.png");
                timeBoxImage = Image.createImage("/res/timebox.png");
                scoreImage = Image.createImage("/res/score.png");
                // Start positions centre each button on the 320-pixel design width, for example
                // (320 - 88) >> 1 = 116. paint() moves the buttons again before drawing them on
                // the result screen.
                menuButton = new MenuButton((designWidth - 88) >> 1, 248, "/res/menu0.png", "/res/menu1.png");
                playAgainButton = new MenuButton((designWidth - 139) >> 1, 206, "/res/playagain0.png", "/res/playagain1.png");
                nextTargetButton = new MenuButton((designWidth - 174) >> 1, 276, "/res/nexttarget0.png", "/res/nexttarget1.png");
                touchToContinueImage = Image.createImage("/res/touchToContinue.png");
                bandImage = Image.createImage("/res/band.png");
                timeUpImage = Image.createImage("/res/timeup.png");
                gameOverImage = Image.createImage("/res/gameover.png");
                changeImage = Image.createImage("/res/change.png");
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        chameleonX = 97;
        chameleonY = 35;
        tongueX = chameleonX - 2;
        chameleonState = 6;
        // Every restart path ends here, so the player always sees the target prompt before play
        // resumes.
        state = 5;
    }

    /**
     * When the canvas is hidden during play, key 7 is queued, and the next tick handles it as a
     * return to the menu unless play has already ended.
     */
    public final void hideNotify()
    {
        if (state == 1)
            pendingKey = 7;
    }

    /**
     * Advances one tick of motion. Each free insect moves 2 px in its direction; past either edge
     * it turns round and is re-placed off-screen on that same side, 0..79 px farther out, at a
     * random y of 50..189. Next, free insects advance their animation frame and caught ones are
     * pinned to the tongue. Last, active balls rise.
     */
    private void moveInsects()
    {
        for (int i = 0; i < beetles.length; i++)
        {
            if (beetles[i].active && beetles[i].movingRight)
                beetles[i].x += 2;
            else
            if (beetles[i].active && !beetles[i].movingRight)
                beetles[i].x -= 2;
            // Beetles and moths turn at x <= -10 and re-enter from -20 minus up to 79; wasps and
            // dragonflies turn at -20 and re-enter from -10 minus up to 79. This check runs
            // whether or not the insect is active.
            if (beetles[i].x <= -10 && !beetles[i].movingRight)
            {
                beetles[i].movingRight = true;
                beetles[i].x = -20 - Math.abs(random.nextInt()) % 80;
                beetles[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }  else
            if (beetles[i].x >= screenWidth + 10 && beetles[i].movingRight)
            {
                beetles[i].movingRight = false;
                beetles[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                beetles[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }
        }
        for (int i = 0; i < wasps.length; i++)
        {
            if (wasps[i].active && wasps[i].movingRight)
                wasps[i].x += 2;
            else
            if (wasps[i].active && !wasps[i].movingRight)
                wasps[i].x -= 2;
            if (wasps[i].x <= -20 && !wasps[i].movingRight)
            {
                wasps[i].movingRight = true;
                wasps[i].x = -10 - Math.abs(random.nextInt()) % 80;
                wasps[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }  else
            if (wasps[i].x >= screenWidth + 10 && wasps[i].movingRight)
            {
                wasps[i].movingRight = false;
                wasps[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                wasps[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }
        }
        for (int i = 0; i < moths.length; i++)
        {
            if (moths[i].active && moths[i].movingRight)
                moths[i].x += 2;
            else
            if (moths[i].active && !moths[i].movingRight)
                moths[i].x -= 2;
            if (moths[i].x <= -10 && !moths[i].movingRight)
            {
                moths[i].movingRight = true;
                moths[i].x = -20 - Math.abs(random.nextInt()) % 80;
                moths[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }  else
            if (moths[i].x >= screenWidth + 10 && moths[i].movingRight)
            {
                moths[i].movingRight = false;
                moths[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                moths[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }
        }
        for (int i = 0; i < dragonflies.length; i++)
        {
            if (dragonflies[i].active && dragonflies[i].movingRight)
                dragonflies[i].x += 2;
            else
            if (dragonflies[i].active && !dragonflies[i].movingRight)
                dragonflies[i].x -= 2;
            if (dragonflies[i].x <= -20 && !dragonflies[i].movingRight)
            {
                dragonflies[i].movingRight = true;
                dragonflies[i].x = -10 - Math.abs(random.nextInt()) % 80;
                dragonflies[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }  else
            if (dragonflies[i].x >= screenWidth + 10 && dragonflies[i].movingRight)
            {
                dragonflies[i].movingRight = false;
                dragonflies[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                dragonflies[i].y = 50 + Math.abs(random.nextInt()) % 140;
            }
        }
        for (int i = 0; i < beetles.length; i++)
        {
            if (beetles[i].active)
                beetles[i].frame++;
            // A free insect loops through animation frames 0..length - 3. The last frame is kept
            // for a caught insect, which is pinned to the tongue tip on every tick so it travels
            // back with the tongue.
            if (beetles[i].frame >= beetleSprites.length - 2 && beetles[i].active)
                beetles[i].frame = 0;
            else
            if (!beetles[i].active)
            {
                beetles[i].x = tongueX - 10;
                beetles[i].y = (tongueY + tongueImage.getHeight()) - 18;
                beetles[i].active = false;
                beetles[i].frame = beetleSprites.length - 1;
            }
        }

        // Wasps, moths and dragonflies follow the beetle rule above, each with its own offsets so
        // its sprite sits near the bottom end of the tongue image.
        for (int i = 0; i < wasps.length; i++)
        {
            if (wasps[i].active)
                wasps[i].frame++;
            if (wasps[i].frame >= waspSprites.length - 2 && wasps[i].active)
                wasps[i].frame = 0;
            else
            if (!wasps[i].active)
            {
                wasps[i].x = tongueX - 10;
                wasps[i].y = (tongueY + tongueImage.getHeight()) - 20;
                wasps[i].active = false;
                wasps[i].frame = waspSprites.length - 1;
            }
        }

        for (int i = 0; i < moths.length; i++)
        {
            if (moths[i].active)
                moths[i].frame++;
            if (moths[i].frame >= mothSprites.length - 2 && moths[i].active)
                moths[i].frame = 0;
            else
            if (!moths[i].active)
            {
                moths[i].x = tongueX - 25;
                moths[i].y = (tongueY + tongueImage.getHeight()) - 22;
                moths[i].active = false;
                moths[i].frame = mothSprites.length - 1;
            }
        }

        for (int i = 0; i < dragonflies.length; i++)
        {
            if (dragonflies[i].active)
                dragonflies[i].frame++;
            if (dragonflies[i].frame >= dragonflySprites.length - 2 && dragonflies[i].active)
                dragonflies[i].frame = 0;
            else
            if (!dragonflies[i].active)
            {
                dragonflies[i].x = tongueX - 25;
                dragonflies[i].y = (tongueY + tongueImage.getHeight()) - 31;
                dragonflies[i].active = false;
                dragonflies[i].frame = dragonflySprites.length - 1;
            }
        }

        // Balls rise by targetScore / 1000 + 2 px per tick, using integer division: 2 px for
        // targets up to 999, 3 px from 1000, 4 px from 2000. A ball that passes y = -100 is
        // re-placed below the 240-pixel design height at y 240..339, with x 20..219.
        for (int i = 0; i < radBalls.length; i++)
            if (radBalls[i].active)
            {
                radBalls[i].y -= (targetScore / 1000) + 2;
                if (radBalls[i].y < -100)
                {
                    radBalls[i].x = 20 + Math.abs(random.nextInt()) % 200;
                    radBalls[i].y = 240 + Math.abs(random.nextInt()) % 100;
                }
            }

    }

    /**
     * Penalises each ball touching the chameleon or its tongue. The body box is 40 by 30 centred
     * on the chameleon; the tongue box is 5 px wide and 165 px tall from tongueX, tongueY. Balls
     * at y 9 or above the top are ignored. A ball at y 10..18 is tested against the tongue as if
     * it were at y -220. Only the ball is moved; the tongue keeps going.
     */
    private void checkBulletHits()
    {
        for (int i = 0; i < radBalls.length; i++)
            if (radBalls[i].y > 9 && (overlaps(radBalls[i].x, radBalls[i].y, radBallImage.getWidth(), radBallImage.getHeight(), chameleonX - 20, chameleonY - 15, 40, 30) || overlaps(radBalls[i].x, radBalls[i].y <= 18 ? -220 : radBalls[i].y, radBallImage.getWidth(), radBallImage.getHeight(), tongueX, tongueY, 5, 165)))
            {
                // The hit frame and tail frame show until the idle logic restores them, which it
                // does once animTimer exceeds 10. Setting animTimer to 0 also makes paint() show
                // "-20" for the next 20 ticks.
                frameIndex = chameleonImages.length - 1;
                tailFrameIndex = 1;
                animTimer = 0;
                radBalls[i].x = 20 + Math.abs(random.nextInt()) % 200;
                // The ball respawns at y 320..419, farther below than the wrap in moveInsects(),
                // so it takes longer to come back.
                radBalls[i].y = 320 + Math.abs(random.nextInt()) % 100;
                score -= 20;
                // The score never goes below zero: 15 - 20 gives -5, which becomes 0.
                if (score < 0)
                    score = 0;
            }
    }

    /**
     * Axis-aligned rectangle test with exclusive far edges, so boxes that only share an edge do
     * not count: a box at x 0 with width 10 and a box at x 10 give 0 + 10 <= 10, which returns
     * false.
     */
    private static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
    {
        if (ax + aw <= bx || ax >= bx + bw || ay + ah <= by || ay >= by + bh)
            return false;
        else
            return true;
    }

    /**
     * Sets the clock by level: levels 0..1 get 40 s, 2..3 get 60, 4..7 get 90, 8..11 get 150, and
     * 12 and above get 270. Called after a level is won (with the new level) and after time runs
     * out (with the same level).
     */
    private void updateTimeLimit()
    {
        if (level <= 1)
            timeLeft = 40;
        else
        if (level <= 3)
            timeLeft = 60;
        else
        if (level <= 7)
            timeLeft = 90;
        else
        if (level <= 11)
            timeLeft = 150;
        else
            if (level > 11) {
            timeLeft = 270;
            }
    }

    /**
     * Game loop. Each pass first handles pendingKey for the current state, clears it, runs that
     * state's per-tick logic, repaints and sleeps. Any exception is printed and the loop goes on,
     * so a tick that throws is simply retried on the next pass.
     */
    public final void run()
    {
        Thread myThread = Thread.currentThread();
        while (myThread == thread)
        {
            lastFrameTime = System.currentTimeMillis();
            long nowTick = System.currentTimeMillis();
            try
            {
                // Only play time accumulates, while lastTick moves on in every state, so a pause
                // on another screen does not count as a jump in play time.
                if (state == 1)
                    elapsedMillis += nowTick - lastTick;
                lastTick = nowTick;
                tickCounter++;
                animTimer++;
                ChameleonCanvas game = this;
                // First switch: turns the pending key into actions for the current state. The
                // second switch below does the per-tick simulation.
                switch (game.state)
                {
                    case 5: // '\005'
                        // Key 53 comes from the fire key or from any release in this state through
                        // pointerReleased. Since lastTick was set earlier in this same tick, the
                        // amount taken off elapsedMillis is only the few milliseconds since then.
                        if (game.pendingKey == 53)
                        {
                            long nowMs = System.currentTimeMillis();
                            game.elapsedMillis -= (int)(nowMs - game.lastTick);
                            game.tongueFiring = false;
                            game.tongueRetracting = false;
                            game.tapReady = true;
                            game.chameleonState = 6;
                            game.state = 1;
                            // After the next tick's increment animTimer is 21, so the eye is drawn
                            // at once, dragging is allowed and the "-20" text stays hidden.
                            game.animTimer = 20;
                        }
                        break;

                    case 1: // '\001'
                        switch (Math.abs(game.pendingKey))
                        {
                            case 53: // '5'
                                // Firing is accepted only while idle, so another press during a
                                // shot changes nothing.
                                if (game.chameleonState == 6)
                                {
                                    game.tongueFiring = true;
                                    game.chameleonState = 8;
                                }
                                break;

                            case 54: // '6'
                                if (game.timeUp || game.chameleonState == 8)
                                    break;
                                // From idle with room to the right, the first step advances the
                                // walk frame and enters walking. The block below then moves 10 px,
                                // advances the frame again and returns to idle, so each press is a
                                // single 10 px step. Example with a 320-pixel screen: x 295 is
                                // less than 300, so it steps to 305 and is clamped to 300.
                                if (game.chameleonState == 6 && game.chameleonX < game.screenWidth - 20)
                                {
                                    game.frameIndex++;
                                    if (game.frameIndex >= game.chameleonImages.length - 1)
                                        game.frameIndex = 0;
                                    game.chameleonState = 7;
                                }
                                if (game.chameleonState == 7)
                                {
                                    game.frameIndex++;
                                    if (game.frameIndex >= game.chameleonImages.length - 1)
                                        game.frameIndex = 0;
                                    game.chameleonX += 10;
                                    if (game.chameleonX >= game.screenWidth - 20)
                                        game.chameleonX = game.screenWidth - 20;
                                    game.chameleonState = 6;
                                }
                                break;

                            case 52: // '4'
                                if (game.timeUp || game.chameleonState == 8)
                                    break;
                                // Mirror of the right step: a 10 px move to the left, clamped at
                                // 20.
                                if (game.chameleonState == 6 && game.chameleonX > 20)
                                {
                                    game.frameIndex++;
                                    if (game.frameIndex >= game.chameleonImages.length - 1)
                                        game.frameIndex = 0;
                                    game.chameleonState = 7;
                                }
                                if (game.chameleonState == 7)
                                {
                                    game.frameIndex++;
                                    if (game.frameIndex >= game.chameleonImages.length - 1)
                                        game.frameIndex = 0;
                                    game.chameleonX -= 10;
                                    if (game.chameleonX < 20)
                                        game.chameleonX = 20;
                                    game.chameleonState = 6;
                                }
                                break;

                            case 7: // '\007'
                                // Leaving for the menu is refused once time is up, so the result
                                // screen cannot be skipped.
                                if (!game.timeUp)
                                {
                                    game.screen.initMenu();
                                    game.state = 0;
                                }
                                break;
                            }
                        break;

                    case 0: // '\0'
                        game.screen.handleKey(game.pendingKey);
                        break;

                    case 3: // '\003'
                        switch (Math.abs(game.pendingKey))
                        {
                            case 50: // '2'
                                // Keys 2 and 8 both just toggle between the two result buttons.
                                if (game.menuSelection == 0)
                                    game.menuSelection = 1;
                                else
                                    game.menuSelection = 0;
                                break;

                            case 56: // '8'
                                if (game.menuSelection == 0)
                                    game.menuSelection = 1;
                                else
                                    game.menuSelection = 0;
                                break;

                            case 53: // '5'
                                // Both selection-0 branches perform the same restart: score and
                                // catches cleared, then loadImages() switches to the target
                                // prompt. Neither calls resetLevel(). After a win it already ran
                                // before this screen; after a loss the field carries over, and the
                                // result-screen tick has already re-armed any caught insect.
                                if (game.menuSelection == 0 && !game.levelWon)
                                {
                                    game.screen.compactMenu = true;
                                    game.frameIndex = 0;
                                    game.catches = 0;
                                    game.animTimer = 21;
                                    game.elapsedMillis = 0;
                                    game.score = 0;
                                    game.chameleonState = 6;
                                    game.loadImages();
                                }
                                else
                                if (game.menuSelection == 0 && game.levelWon)
                                {
                                    if (game.levelWon)
                                        game.screen.compactMenu = true;
                                    game.frameIndex = 0;
                                    game.catches = 0;
                                    game.animTimer = 21;
                                    game.elapsedMillis = 0;
                                    game.score = 0;
                                    game.chameleonState = 6;
                                    game.loadImages();
                                }
                                else
                                if (game.menuSelection == 1)
                                {
                                    game.screen.initMenu();
                                    game.score = 0;
                                    game.state = 0;
                                }
                                break;
                            }
                        break;
                    }
                // Clearing after the first switch means each stored key is acted on in at most one
                // tick.
                game.pendingKey = 0;
                switch (state)
                {
                    case 0: // '\0'
                        switch (screen.state)
                        {
                            case 0: // '\0'
                                // tickCounter counts from construction, so the splash stays for at
                                // least 60 ticks (about a second with 16 ms ticks) before the menu
                                // switches to its next screen and the splash image is released.
                                if (tickCounter > 60)
                                {
                                    screen.splashImage = null;
                                    screen.setScreen(1);
                                }
                                break;
                        }
                        break;

                    case 1: // '\001'
                        // Done before the state switch so every tongue test and drawing this tick
                        // uses the chameleon's current x.
                        tongueX = chameleonX - 2;
                        if (!timeUp)
                        switch (chameleonState)
                        {
                            case 6: // '\006'
                                // The hit frame stays until animTimer passes 10; after that, every
                                // second tick restores the standing frame and normal tail.
                                if (tickCounter % 2 == 0 && animTimer > 10)
                                {
                                    frameIndex = 1;
                                    tailFrameIndex = 0;
                                }
                                if (frameIndex != chameleonImages.length - 1)
                                    tailFrameIndex = 0;
                                // The eye advances one frame only on ticks that are multiples of
                                // 15 and is reset to frame 0 on all other ticks, giving a one-tick
                                // blink.
                                if (animTimer > 20 && tickCounter % 15 == 0)
                                    eyeSprite.nextFrame();
                                else
                                    eyeSprite.setFrame(0);
                                // A tongue left extended or holding catches while the state is
                                // idle is sent into retraction instead of being left out.
                                if (catches <= 0 && tongueY < tongueLimitY)
                                    break;
                                tongueFiring = false;
                                tongueRetracting = true;
                                chameleonState = 8;
                                break;

                            case 7: // '\007'
                                if (frameIndex != chameleonImages.length - 1)
                                    tailFrameIndex = 0;
                                // Walking animation cycles frames 0..length - 2 once animTimer
                                // passes 10, never landing on the hit frame.
                                if (animTimer > 10)
                                {
                                    frameIndex++;
                                    if (frameIndex >= chameleonImages.length - 1)
                                        frameIndex = 0;
                                }
                                break;

                            case 8: // '\b'
                                if (animTimer > 10)
                                {
                                    frameIndex = 1;
                                    // With two tail images, length - 2 is index 0, the normal
                                    // tail.
                                    tailFrameIndex = tailImages.length - 2;
                                }
                                if (frameIndex != chameleonImages.length - 1)
                                    tailFrameIndex = 0;
                                // Extension from -105 in steps of 7 takes 21 ticks to pass the
                                // limit of 40 (ending at 42). On each step every insect touching
                                // the whole tongue strip is caught and pinned, but only one that
                                // also touches the 5-by-5 box 160 px below tongueY counts in
                                // catches and ends the extension. Insects already riding the
                                // tongue keep overlapping it and are re-pinned on every step.
                                if (tongueFiring && tongueY < tongueLimitY)
                                {
                                    tongueY += 7;
                                    if (game.tongueFiring)
                                    {
                                        for (int i = 0; i < game.beetles.length; i++)
                                            if (overlaps(game.beetles[i].x, game.beetles[i].y + 5, 27, 16, game.tongueX, game.tongueY, 5, game.tongueImage.getHeight()))
                                            {
                                                if (overlaps(game.beetles[i].x, game.beetles[i].y + 5, 27, 16, game.tongueX, game.tongueY + 160, 5, 5))
                                                    game.catches++;
                                                game.beetles[i].x = game.tongueX - 12;
                                                game.beetles[i].y = (game.tongueY + game.tongueImage.getHeight()) - 18;
                                                game.beetles[i].active = false;
                                                game.beetles[i].frame = game.beetleSprites.length - 1;
                                            }

                                        for (int i = 0; i < game.wasps.length; i++)
                                            if (overlaps(game.wasps[i].x, game.wasps[i].y + 2, 24, 20, game.tongueX, game.tongueY, 5, game.tongueImage.getHeight()))
                                            {
                                                if (overlaps(game.wasps[i].x + 12, game.wasps[i].y + 2, 24, 20, game.tongueX, game.tongueY + 160, 5, 5))
                                                    game.catches++;
                                                game.wasps[i].x = game.tongueX - 10;
                                                game.wasps[i].y = (game.tongueY + game.tongueImage.getHeight()) - 20;
                                                game.wasps[i].active = false;
                                                game.wasps[i].frame = game.waspSprites.length - 1;
                                            }

                                        for (int i = 0; i < game.moths.length; i++)
                                            if (overlaps(game.moths[i].x, game.moths[i].y, 45, 23, game.tongueX, game.tongueY, 5, game.tongueImage.getHeight()))
                                            {
                                                if (overlaps(game.moths[i].x, game.moths[i].y, 45, 23, game.tongueX, game.tongueY + 160, 5, 5))
                                                    game.catches++;
                                                game.moths[i].x = game.tongueX - 21;
                                                game.moths[i].y = (game.tongueY + game.tongueImage.getHeight()) - 22;
                                                game.moths[i].active = false;
                                                game.moths[i].frame = game.mothSprites.length - 1;
                                            }

                                        for (int i = 0; i < game.dragonflies.length; i++)
                                            if (overlaps(game.dragonflies[i].x, game.dragonflies[i].y + 5, 39, 26, game.tongueX, game.tongueY, 5, game.tongueImage.getHeight()))
                                            {
                                                if (overlaps(game.dragonflies[i].x, game.dragonflies[i].y + 5, 39, 26, game.tongueX, game.tongueY + 160, 5, 5))
                                                    game.catches++;
                                                game.dragonflies[i].x = game.tongueX - 18;
                                                game.dragonflies[i].y = (game.tongueY + game.tongueImage.getHeight()) - 31;
                                                game.dragonflies[i].active = false;
                                                game.dragonflies[i].frame = game.dragonflySprites.length - 1;
                                            }

                                    }
                                    // Extension goes on until a tip catch or the depth limit;
                                    // reaching either starts retraction on the next tick.
                                    if (catches <= 0 && tongueY < tongueLimitY)
                                        break;
                                    tongueFiring = false;
                                    tongueRetracting = true;
                                } else
                                if (tongueRetracting && tongueY > -140)
                                {
                                    // Retraction from 42 in steps of 9 takes 21 ticks to reach
                                    // -140 or above it (ending at -147), after which the tongue
                                    // jumps back to its resting -105.
                                    catches = 0;
                                    tongueLimitY = 40;
                                    tongueY -= 9;
                                    if (tongueY <= -140)
                                    {
                                        tongueRetracting = false;
                                        tongueY = -105;
                                        // Points are paid only here, when the tongue is fully
                                        // back: 15 per beetle, 20 per wasp, 25 per moth, 35 per
                                        // dragonfly, with a sound for each. A caught insect
                                        // heading left is put back left of the screen, where
                                        // moveInsects() soon turns it to head right, and one
                                        // heading right is put back past the right edge.
                                        for (int i = 0; i < beetles.length; i++)
                                            if (!beetles[i].active)
                                            {	//beetles
                                                midlet.playSound(0);
                                                beetles[i].active = true;
                                                if (!beetles[i].movingRight) {
                                                    beetles[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                                    beetles[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                } else
                                                if (beetles[i].movingRight)
                                                {
                                                    beetles[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                                    beetles[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                }
                                                beetles[i].frame = 0;
                                                score += 15;
                                                System.out.println((new StringBuffer()).append("we111111").append(score).toString());
                                            }

                                        for (int i = 0; i < wasps.length; i++)
                                            if (!wasps[i].active)
                                            {	//Wasps
                                                midlet.playSound(0);
                                                wasps[i].active = true;
                                                if (!wasps[i].movingRight)
                                                {
                                                    wasps[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                                    wasps[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                } else
                                                if (wasps[i].movingRight)
                                                {
                                                    wasps[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                                    wasps[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                }
                                                wasps[i].frame = 0;
                                                score += 20;
                                                System.out.println((new StringBuffer()).append("we222222222").append(score).toString());
                                            }

                                        for (int i = 0; i < moths.length; i++)
                                            if (!moths[i].active)
                                            {	//Moths
                                                midlet.playSound(0);
                                                moths[i].active = true;
                                                if (!moths[i].movingRight)
                                                {
                                                    moths[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                                    moths[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                } else
                                                if (moths[i].movingRight)
                                                {
                                                    moths[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                                    moths[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                }
                                                moths[i].frame = 0;
                                                score += 25;
                                                System.out.println((new StringBuffer()).append("we333333333333333").append(score).toString());
                                            }

                                        for (int i = 0; i < dragonflies.length; i++)
                                            if (!dragonflies[i].active)
                                            {	//Dragonflies
                                                midlet.playSound(0);
                                                dragonflies[i].active = true;
                                                if (!dragonflies[i].movingRight)
                                                {
                                                    dragonflies[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                                    dragonflies[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                } else
                                                if (dragonflies[i].movingRight)
                                                {
                                                    dragonflies[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                                    dragonflies[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                                }
                                                dragonflies[i].frame = 0;
                                                score += 35;
                                                System.out.println((new StringBuffer()).append("we444444444").append(score).toString());
                                            }

                                        chameleonState = 6;
                                    }
                                }
                                break;
                        }
                        // Reaching the target freezes play. A tickCounter above 50 is reset to 0,
                        // and play then waits until it passes 30 before the level advances, giving
                        // about 31 frozen ticks. Example: tickCounter 1234 becomes 0, then the
                        // wait runs 1..30 and the level advances at 31. A value of 31..50 advances
                        // at once.
                        if (score >= targetScore)
                        {
                            timeUp = true;
                            if (timeUp && tickCounter > 50)
                                tickCounter = 0;
                            if (timeUp && tickCounter > 30)
                            {
                                levelWon = true;
                                level++;
                                targetScore += 200;
                                updateTimeLimit();
                                // Only the array sizes for the new level are chosen here. They
                                // must be allocated before resetLevel(), because its level > 0
                                // branch fills every slot by iterating over these lengths. Leaving
                                // an array at its old length keeps the old count. The lock
                                // keeps paint out until resetLevel() has filled them.
                                synchronized (this)
                                {
                                    // Per-level counts. randomBetween excludes its upper bound, so
                                    // level 1 always gets 3 balls. Levels 10 and above draw 2..3
                                    // beetles and wasps, 1..2 moths and dragonflies, and 4..5
                                    // balls.
                                    switch (level)
                                    {
                                        case 1: // '\001'
                                            beetles = new Pit[3];
                                            wasps = new Pit[3];
                                            moths = new Pit[0];
                                            dragonflies = new Pit[0];
                                            radBalls = new Pit[randomBetween(3, 4)];
                                            break;

                                        case 2: // '\002'
                                            beetles = new Pit[3];
                                            wasps = new Pit[3];
                                            moths = new Pit[1];
                                            dragonflies = new Pit[0];
                                            radBalls = new Pit[4];
                                            break;

                                        case 3: // '\003'
                                            beetles = new Pit[3];
                                            wasps = new Pit[3];
                                            moths = new Pit[1];
                                            dragonflies = new Pit[0];
                                            radBalls = new Pit[4];
                                            break;

                                        case 4: // '\004'
                                            beetles = new Pit[2];
                                            wasps = new Pit[2];
                                            moths = new Pit[1];
                                            dragonflies = new Pit[1];
                                            radBalls = new Pit[4];
                                            break;

                                        case 5: // '\005'
                                            beetles = new Pit[2];
                                            wasps = new Pit[2];
                                            moths = new Pit[1];
                                            dragonflies = new Pit[1];
                                            radBalls = new Pit[4];
                                            break;

                                        case 6: // '\006'
                                            beetles = new Pit[3];
                                            wasps = new Pit[3];
                                            moths = new Pit[1];
                                            dragonflies = new Pit[1];
                                            radBalls = new Pit[4];
                                            break;

                                        case 7: // '\007'
                                            beetles = new Pit[3];
                                            wasps = new Pit[3];
                                            moths = new Pit[1];
                                            dragonflies = new Pit[1];
                                            radBalls = new Pit[4];
                                            break;

                                        case 8: // '\b'
                                            beetles = new Pit[2];
                                            wasps = new Pit[2];
                                            moths = new Pit[2];
                                            dragonflies = new Pit[1];
                                            radBalls = new Pit[4];
                                            break;

                                        case 9: // '\t'
                                            beetles = new Pit[2];
                                            wasps = new Pit[2];
                                            moths = new Pit[2];
                                            dragonflies = new Pit[1];
                                            radBalls = new Pit[4];
                                            break;

                                        default:
                                            beetles = new Pit[randomBetween(2, 4)];
                                            wasps = new Pit[randomBetween(2, 4)];
                                            moths = new Pit[randomBetween(1, 3)];
                                            dragonflies = new Pit[randomBetween(1, 3)];
                                            radBalls = new Pit[randomBetween(4, 6)];
                                            break;
                                    }
                                    resetLevel();
                                }
                                // The move to the result screen comes after the lock is released;
                                // paint() shows the won layout because levelWon was set above.
                                state = 3;
                            }
                        } else
                        if (score < targetScore && seconds == 0 && minutes == 0)
                        {
                            if (!timeUp)
                            {
                                midlet.playSound( 1);
                                if (screen.vibrateOn)
                                    midlet.display.vibrate(500);
                            }
                            timeUp = true;
                            if (timeUp && tickCounter > 50)
                                tickCounter = 0;
                            if (timeUp && tickCounter > 30)
                            {
                                levelWon = false;
                                updateTimeLimit();
                                state = 3;
                            }
                        } else
                        {
                            // Any other tick clears timeUp, so the freeze lasts only as long as a
                            // win or time-out condition holds.
                            timeUp = false;
                        }
                        // Ball hits keep being checked during the frozen delay, but insects stop
                        // moving.
                        checkBulletHits();
                        if (!timeUp)
                            moveInsects();
                        break;

                    case 5: // '\005'
                        if (frameIndex != chameleonImages.length - 1)
                            tailFrameIndex = 0;
                        break;

                    // On every result-screen tick the tongue is reset and each caught insect is
                    // re-armed at a screen edge without scoring, so insects caught just as play
                    // ended earn nothing.
                    case 3: // '\003'
                        timeUp = false;
                        tongueX = chameleonX - 2;
                        tongueRetracting = false;
                        tongueY = -105;
                        for (int i = 0; i < beetles.length; i++)
                            if (!beetles[i].active)
                            {
                                beetles[i].active = true;
                                if (!beetles[i].movingRight)
                                {
                                    beetles[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                    beetles[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                } else
                                if (beetles[i].movingRight)
                                {
                                    beetles[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                    beetles[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                }
                                beetles[i].frame = 0;
                            }

                        for (int i = 0; i < wasps.length; i++)
                            if (!wasps[i].active)
                            {
                                wasps[i].active = true;
                                if (!wasps[i].movingRight)
                                {
                                    wasps[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                    wasps[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                } else
                                if (wasps[i].movingRight)
                                {
                                    wasps[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                    wasps[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                }
                                wasps[i].frame = 0;
                            }

                        for (int i = 0; i < moths.length; i++)
                            if (!moths[i].active)
                            {
                                moths[i].active = true;
                                if (!moths[i].movingRight)
                                {
                                    moths[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                    moths[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                } else
                                if (moths[i].movingRight)
                                {
                                    moths[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                    moths[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                }
                                moths[i].frame = 0;
                            }

                        for (int i = 0; i < dragonflies.length; i++)
                            if (!dragonflies[i].active)
                            {
                                dragonflies[i].active = true;
                                if (!dragonflies[i].movingRight)
                                {
                                    dragonflies[i].x = -10 - Math.abs(random.nextInt()) % 80;
                                    dragonflies[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                } else
                                if (dragonflies[i].movingRight)
                                {
                                    dragonflies[i].x = screenWidth + 10 + Math.abs(random.nextInt()) % 80;
                                    dragonflies[i].y = 50 + Math.abs(random.nextInt()) % 140;
                                }
                                dragonflies[i].frame = 0;
                            }

                        chameleonState = 6;
                        break;
                }
                repaint();
                // Sleeps until the tick length reaches the next multiple of 16 ms: ((t >> 4) + 1)
                // << 4 is always above t. A 5 ms tick sleeps 11 ms; a 20 ms tick is rounded to 32
                // and sleeps 12; a 16 ms tick sleeps another 16.
                lastFrameTime = System.currentTimeMillis() - lastFrameTime;
                if (lastFrameTime < ((lastFrameTime >> 4) + 1L << 4))
                    Thread.sleep(((lastFrameTime >> 4) + 1L << 4) - lastFrameTime);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Draws every insect and ball. Insects are clipped to exclude the top 50 rows, while balls use
     * the full screen. The sprite drawn is the one for the insect's frame, mirrored to match its
     * direction; dragonflies use the opposite mirroring from the other kinds. The clip is restored
     * to the full screen before returning.
     */
    private void drawInsects(Graphics g)
    {
        g.setClip(0, 50, screenWidth, screenHeight - 50);
        for (int i = 0; i < beetles.length; i++)
            if (!beetles[i].movingRight)
            {
                // The sprite is mirrored as needed to face its direction of travel. Dragonfly
                // images use the opposite mapping from the other insects.
                beetleSprites[beetles[i].frame].setTransform(Sprite.TRANS_MIRROR);
                beetleSprites[beetles[i].frame].setPosition(beetles[i].x, beetles[i].y);
                beetleSprites[beetles[i].frame].paint(g);
            } else
            if (beetles[i].movingRight)
            {
                beetleSprites[beetles[i].frame].setTransform(Sprite.TRANS_NONE);
                beetleSprites[beetles[i].frame].setPosition(beetles[i].x, beetles[i].y);
                beetleSprites[beetles[i].frame].paint(g);
            }

        for (int i = 0; i < wasps.length; i++)
            if (!wasps[i].movingRight)
            {
                waspSprites[wasps[i].frame].setTransform(Sprite.TRANS_MIRROR);
                waspSprites[wasps[i].frame].setPosition(wasps[i].x, wasps[i].y);
                waspSprites[wasps[i].frame].paint(g);
            } else
            if (wasps[i].movingRight)
            {
                waspSprites[wasps[i].frame].setTransform(Sprite.TRANS_NONE);
                waspSprites[wasps[i].frame].setPosition(wasps[i].x, wasps[i].y);
                waspSprites[wasps[i].frame].paint(g);
            }

        for (int i = 0; i < moths.length; i++)
            if (!moths[i].movingRight)
            {
                mothSprites[moths[i].frame].setTransform(Sprite.TRANS_MIRROR);
                mothSprites[moths[i].frame].setPosition(moths[i].x, moths[i].y);
                mothSprites[moths[i].frame].paint(g);
            } else
            if (moths[i].movingRight)
            {
                mothSprites[moths[i].frame].setTransform(Sprite.TRANS_NONE);
                mothSprites[moths[i].frame].setPosition(moths[i].x, moths[i].y);
                mothSprites[moths[i].frame].paint(g);
            }

        for (int i = 0; i < dragonflies.length; i++)
            if (!dragonflies[i].movingRight)
            {
                dragonflySprites[dragonflies[i].frame].setTransform(Sprite.TRANS_NONE);
                dragonflySprites[dragonflies[i].frame].setPosition(dragonflies[i].x, dragonflies[i].y);
                dragonflySprites[dragonflies[i].frame].paint(g);
            } else
            if (dragonflies[i].movingRight)
            {
                dragonflySprites[dragonflies[i].frame].setTransform(Sprite.TRANS_MIRROR);
                dragonflySprites[dragonflies[i].frame].setPosition(dragonflies[i].x, dragonflies[i].y);
                dragonflySprites[dragonflies[i].frame].paint(g);
            }

        for (int i = 0; i < radBalls.length; i++)
        {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(radBallImage, radBalls[i].x, radBalls[i].y, 20);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Synchronized on the canvas so it never draws while run() is replacing and refilling the
     * insect arrays. The screen is first cleared to black and then drawn for the current state.
     */
    public final synchronized void paint(Graphics g)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (state)
        {
            case 0: // '\0'
                screen.paint(g);
                break;

            case 1: // '\001'
            case 4: // '\004'
            case 5: // '\005'
                g.setFont(font);
                // Draw order sets layering: the tail goes under the tree image, and the chameleon,
                // tongue and insects go on top. Anchor 20 is TOP | LEFT and anchor 3 is HCENTER |
                // VCENTER.
                g.drawImage(backgroundImage, 0, 0, 20);
                g.drawImage(tailImages[tailFrameIndex], chameleonX - 10, chameleonY + 8, 20);
                g.drawImage(treeImage, 0, 0, 20);
                g.drawImage(screen.footerImage, 0, screenHeight - screen.footerImage.getHeight(), 20);
                switch (chameleonState)
                {
                    case 6: // '\006'
                        g.drawImage(chameleonImages[frameIndex], chameleonX, chameleonY, 3);
                        eyeSprite.setPosition(chameleonX - 8, chameleonY - 8);
                        if (animTimer > 20)
                            eyeSprite.paint(g);
                        // While idle or walking, the tongue is clipped to a 25-by-5 strip at y 44,
                        // so only a stub shows at the mouth.
                        g.setClip(tongueX - 5, 44, 25, 5);
                        g.drawImage(tongueImage, tongueX, tongueY, 20);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        break;

                    case 7: // '\007'
                        g.drawImage(chameleonImages[frameIndex], chameleonX, chameleonY, 3);
                        eyeSprite.setPosition(chameleonX - 8, chameleonY - 8);
                        if (animTimer > 20)
                            eyeSprite.paint(g);
                        g.setClip(tongueX - 5, 44, 25, 5);
                        g.drawImage(tongueImage, tongueX, tongueY, 20);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        break;

                    case 8: // '\b'
                        g.drawImage(chameleonImages[frameIndex], chameleonX, chameleonY, 3);
                        // During a shot, the clip starts at y 44 and reaches 250 px down, so only
                        // the part of the tongue below the mouth is visible however far it
                        // extends.
                        g.setClip(tongueX - 5, 44, 25, 250);
                        g.drawImage(tongueImage, tongueX, tongueY, 20);
                        g.setClip(0, 0, screenWidth, screenHeight);
                        break;
                }
                drawInsects(g);
                // The time-up banner appears only for a loss; a win freezes the field without it.
                if (timeUp && score < targetScore)
                {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(timeUpImage, screenWidth >> 1, screenHeight >> 1, 3);
                }
                if (animTimer < 20)
                {
                    fontRenderer.drawTimeText("-", g, chameleonX - 15, chameleonY - 25, 0);
                    fontRenderer.drawTimeText("20", g, chameleonX - 5, chameleonY - 25, 0);
                }
                if (state == 5)
                {
                    g.drawImage(bandImage, designWidth >> 1, designHeight >> 1, 3);
                    g.drawImage(yourTargetImage, designWidth >> 1, (designHeight >> 1) - 30, 3);
                    // The target number is shifted left 25 px for up to three digits and 34 px for
                    // four or more so it stays roughly centred.
                    fontRenderer.drawNumberText((new StringBuffer()).append("").append(targetScore).toString(), g, (designWidth >> 1) - (targetScore <= 999 ? 25 : 34), 111);
                    g.drawImage(touchToContinueImage, designWidth >> 1, (designHeight >> 1) + 35, 3);
                }
                if (state == 1)
                    screen.backButton.paint(g);
                g.drawImage(timeBoxImage, 1, 0, 20);
                g.drawImage(scoreBoxImage, designWidth - (scoreBoxImage.getWidth() - 1), 0, 20);
                fontRenderer.drawTimeText((new StringBuffer()).append("").append(score).toString(), g, designWidth - 58, 4, 2);
                fontRenderer.drawTimeText("/", g, designWidth - 52, 4, 0);
                fontRenderer.drawTimeText((new StringBuffer()).append("").append(targetScore).toString(), g, designWidth - 46, 4, 0);
                // The clock runs here rather than in run(). It drops one second on each paint that
                // happens during a tick that is a multiple of 40, and stops while timeUp is set or
                // on the target prompt. Example: timeLeft 75 gives minutes 1 and seconds 15.
                timeLeft = timeUp || state == 5 ? timeLeft : (tickCounter % 40 == 0 ? timeLeft - 1 : timeLeft);
                minutes = timeLeft / 60;
                seconds = timeLeft % 60;
                fontRenderer.drawTimeText((new StringBuffer()).append("").append(minutes).toString(), g, 16, 4, 2);
                fontRenderer.drawTimeText(":", g, 23, 4, 0);
                // Single-digit seconds are drawn at x 31 instead of 39.
                if (seconds < 10)
                    fontRenderer.drawTimeText((new StringBuffer()).append("").append(seconds).toString(), g, 31, 4, 2);
                else
                    fontRenderer.drawTimeText((new StringBuffer()).append("").append(seconds).toString(), g, 39, 4, 2);
                break;

            case 3: // '\003'
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(screen.splashImage, 0, 0, 20);
                // x centres the score label: (screenWidth - width) >> 1, because the shift binds
                // more loosely than the subtraction. numberX is the label's right edge, where the
                // digits begin.
                int x = screenWidth - scoreImage.getWidth() >> 1;
                int numberX = x + scoreImage.getWidth();
                if (!levelWon)
                {
                    g.drawImage(gameOverImage, screenWidth - gameOverImage.getWidth() >> 1, 25, 20);
                    // Label and digits are shifted left by half the digits' width at 17 px per
                    // digit: one digit shifts 8 px, two 17, three 25, four 34, five 42 and more
                    // 51. The winning layout below uses the same rule, 15 px lower.
                    if (score <= 99)
                    {
                        g.drawImage(scoreImage, x - (score <= 9 ? 17 : 34) / 2, 78, 20);
                        fontRenderer.drawNumberText((new StringBuffer()).append("").append(score).toString(), g, numberX - (score <= 9 ? 17 : 34) / 2, 84);
                    } else
                    if (score <= 9999 && score > 99)
                    {
                        g.drawImage(scoreImage, x - (score <= 999 ? 51 : 68) / 2, 78, 20);
                        fontRenderer.drawNumberText((new StringBuffer()).append("").append(score).toString(), g, numberX - (score <= 999 ? 51 : 68) / 2, 84);
                    } else
                    if (score > 9999)
                    {
                        g.drawImage(scoreImage, x - (score <= 99999 ? 85 : 102) / 2, 78, 20);
                        fontRenderer.drawNumberText((new StringBuffer()).append("").append(score).toString(), g, numberX - (score <= 99999 ? 85 : 102) / 2, 84);
                    }
                    // Button positions are set on every paint, centred on the design width: play
                    // again at ((320 - 139) >> 1 = 90, 125) and menu at (125, 173).
                    playAgainButton.setPosition(designWidth - 139 >> 1, 125);
                    playAgainButton.paint(g);
                    menuButton.setPosition(designWidth - 70 >> 1, 173);
                    menuButton.paint(g);
                    switch (menuSelection)
                    {
                        case 0: // '\0'
                            // The selected button is redrawn with its state set to 1 and then put
                            // back to 0, so it looks highlighted without changing the stored press
                            // state that pointer handling uses.
                            if (playAgainButton.state == 0)
                            {
                                playAgainButton.state = 1;
                                playAgainButton.paint(g);
                                playAgainButton.state = 0;
                            }
                            break;

                        case 1: // '\001'
                            if (menuButton.state == 0)
                            {
                                menuButton.state = 1;
                                menuButton.paint(g);
                                menuButton.state = 0;
                            }
                            break;
                    }
                } else
                {
                    g.drawImage(changeImage, screenWidth - changeImage.getWidth() >> 1, 9, 20);
                    if (score <= 99)
                    {
                        g.drawImage(scoreImage, x - (score <= 9 ? 17 : 34) / 2, 93, 20);
                        fontRenderer.drawNumberText((new StringBuffer()).append("").append(score).toString(), g, numberX - (score <= 9 ? 17 : 34) / 2, 98);
                    } else
                    if (score <= 9999 && score > 99)
                    {
                        g.drawImage(scoreImage, x - (score <= 999 ? 51 : 68) / 2, 93, 20);
                        fontRenderer.drawNumberText((new StringBuffer()).append("").append(score).toString(), g, numberX - (score <= 999 ? 51 : 68) / 2, 98);
                    } else
                    if (score > 9999)
                    {
                        g.drawImage(scoreImage, x - (score <= 99999 ? 85 : 102) / 2, 93, 20);
                        fontRenderer.drawNumberText((new StringBuffer()).append("").append(score).toString(), g, numberX - (score <= 99999 ? 85 : 102) / 2, 98);
                    }
                    nextTargetButton.setPosition(designWidth - 149 >> 1, 133);
                    nextTargetButton.paint(g);
                    menuButton.setPosition(designWidth - 70 >> 1, 175);
                    menuButton.paint(g);
                    switch (menuSelection)
                    {
                        case 0: // '\0'
                            if (nextTargetButton.state == 0)
                            {
                                nextTargetButton.state = 1;
                                nextTargetButton.paint(g);
                                nextTargetButton.state = 0;
                            }
                            break;

                        case 1: // '\001'
                            if (menuButton.state == 0)
                            {
                                menuButton.state = 1;
                                menuButton.paint(g);
                                menuButton.state = 0;
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Turns a raw key code into one canonical code in pendingKey. Digit codes and two extra codes
     * for each digit are matched directly; KEY_STAR maps to 6 and KEY_POUND to 7. Anything else
     * goes through getGameAction, which rewrites keyCode to a digit code and loops once more, so
     * the second pass always returns through a digit branch. Unmapped actions return without
     * storing a key.
     */
    protected final void keyPressed(int keyCode)
    {
        do
        {
            // Codes 6, 21, 7 and 22 are matched with their sign removed, so negative device codes
            // map the same way.
            if (Math.abs(keyCode) == 6 || Math.abs(keyCode) == 21)
            {
                pendingKey = 6;
                return;
            }
            if (Math.abs(keyCode) == 7 || Math.abs(keyCode) == 22)
            {
                pendingKey = 7;
                return;
            }
            if (keyCode == 50 || keyCode == 116 || keyCode == 84)
            {
                pendingKey = 50;
                return;
            }
            if (keyCode == 52 || keyCode == 102 || keyCode == 70)
            {
                pendingKey = 52;
                return;
            }
            if (keyCode == 53 || keyCode == 103 || keyCode == 71)
            {
                pendingKey = 53;
                return;
            }
            if (keyCode == 54 || keyCode == 104 || keyCode == 72)
            {
                pendingKey = 54;
                return;
            }
            if (keyCode == 56 || keyCode == 98 || keyCode == 66)
            {
                pendingKey = 56;
                return;
            }
            if (keyCode == 42)
            {
                pendingKey = 6;
                return;
            }
            if (keyCode == 35)
            {
                pendingKey = 7;
                return;
            }
            switch (getGameAction(keyCode))
            {
                case UP:
                    keyCode = 50;
                    break;

                case RIGHT:
                    keyCode = 54;
                    break;

                case LEFT:
                    keyCode = 52;
                    break;

                case FIRE:
                    keyCode = 53;
                    break;

                case DOWN:
                    keyCode = 56;
                    break;

                case 0: // '\0'
                case 3: // '\003'
                case 4: // '\004'
                case 7: // '\007'
                default:
                    return;
            }
        } while (true);
    }

    protected final void keyReleased(int keyCode)
    {
        // Clearing here means run() acts on a key only if it is still pending when its next tick
        // starts. Releasing a key also ends any walk, whatever key it was.
        pendingKey = 0;
        if (chameleonState == 7)
            chameleonState = 6;
    }

    /**
     * Auto-repeat moves the chameleon right away on the UI thread, without going through
     * pendingKey. Each repeat steps 10 px and advances the frame; once the chameleon is at its
     * clamp edge the state drops back to idle and further repeats do nothing. Movement is ignored
     * during a shot or after time is up.
     */
    protected final void keyRepeated(int keyCode)
    {
        if (getGameAction(keyCode) != LEFT && keyCode != 52 && keyCode != 102 && keyCode != 70)
        {
            if ((getGameAction(keyCode) == RIGHT || keyCode == 54 || keyCode == 104 || keyCode == 72) && !timeUp && chameleonState != 8)
            {
                // From idle the first repeat advances the frame and enters walking; the block
                // below then moves, so from idle a repeat advances the frame twice and steps once.
                // At x 300 on a 320-pixel screen neither block moves it.
                if (chameleonState == 6 && chameleonX < screenWidth - 20)
                {
                    frameIndex++;
                    if (frameIndex >= chameleonImages.length - 1)
                        frameIndex = 0;
                    chameleonState = 7;
                }
                if (chameleonState == 7 && chameleonX < screenWidth - 20)
                {
                    frameIndex++;
                    if (frameIndex >= chameleonImages.length - 1)
                        frameIndex = 0;
                    chameleonX += 10;
                    if (chameleonX >= screenWidth - 20)
                        chameleonX = screenWidth - 20;
                } else
                {
                    chameleonState = 6;
                }
            }
        } else
        if (!timeUp && chameleonState != 8)
        {
            if (chameleonState == 6 && chameleonX > 20)
            {
                frameIndex++;
                if (frameIndex >= chameleonImages.length - 1)
                    frameIndex = 0;
                chameleonState = 7;
            }
            if (chameleonState == 7 && chameleonX > 20)
            {
                frameIndex++;
                if (frameIndex >= chameleonImages.length - 1)
                    frameIndex = 0;
                chameleonX -= 10;
                if (chameleonX < 20)
                    chameleonX = 20;
            } else
            {
                chameleonState = 6;
            }
        }
    }

    /**
     * The upper bound is exclusive, so the result lies in [low, high - 1]. randomBetween(2, 4) yields 2
     * or 3, and randomBetween(3, 4) always yields 3. Equal bounds divide by zero and throw
     * ArithmeticException.
     */
    private int randomBetween(int low, int high)
    {
        return low + Math.abs(random.nextInt()) % (high - low);
    }

    protected final void pointerPressed(int x, int y)
    {
        // Stored for every state, so a tap test on release always compares against the latest
        // press or drag position.
        pointerDownX = x;
        switch (state)
        {
            case 0: // '\0'
                screen.handlePointerPressed(x, y);
                break;

            case 1: // '\001'
                screen.backButton.handlePress(x, y);
                break;

            // The menu button is tested first; pressing it or either action button selects it for
            // highlighting, and the action itself waits for the release. animTimer is set to 21 as
            // well.
            case 3: // '\003'
                animTimer = 21;
                if (menuButton.handlePress(x, y))
                {
                    menuSelection = 1;
                    break;
                }
                if (playAgainButton.handlePress(x, y))
                    menuSelection = 0;
                else
                if (nextTargetButton.handlePress(x, y))
                    menuSelection = 0;
                break;

            case 5: // '\005'
                break;
        }
    }

    protected final void pointerReleased(int x, int y)
    {
        switch (state)
        {
            case 0: // '\0'
                screen.handlePointerReleased(x, y);
                break;

            case 1: // '\001'
                // Releasing on the back button leaves for the menu at once and skips the tap
                // logic.
                if (screen.backButton.handleRelease(x, y))
                {
                    screen.initMenu();
                    state = 0;
                    break;
                }
                switch (chameleonState)
                {
                    case 6: // '\006'
                        // A tap is a release within 5 px of the last press or drag position. It
                        // fires only while idle and only when tapReady is set, which a drag
                        // clears, so the release that ends a drag does not fire.
                        if (Math.abs(x - pointerDownX) < 5 && tapReady)
                        {
                            tongueFiring = true;
                            chameleonState = 8;
                        }
                        break;

                    case 7: // '\007'
                        if (Math.abs(x - pointerDownX) < 5)
                            chameleonState = 6;
                        break;
                }
                // Set after every release in play, so the next tap can fire.
                tapReady = true;
                break;

            case 5: // '\005'
                // Any release on the target prompt queues the fire code, which run() turns into
                // the start of play on its next tick.
                pendingKey = 53;
                break;

            case 3: // '\003'
                // The three button checks are independent, so the handleRelease result of each
                // button decides its action. Restarting resets the tongue, catches, score and
                // timers, then loadImages() switches to the target prompt without calling
                // resetLevel().
                if (menuButton.handleRelease(x, y))
                {
                    screen.initMenu();
                    score = 0;
                    state = 0;
                }
                if (playAgainButton.handleRelease(x, y))
                {
                    screen.compactMenu = true;
                    tongueFiring = false;
                    tongueRetracting = false;
                    tapReady = true;
                    frameIndex = 0;
                    catches = 0;
                    animTimer = 21;
                    elapsedMillis = 0;
                    score = 0;
                    chameleonState = 6;
                    loadImages();
                }
                if (nextTargetButton.handleRelease(x, y))
                {
                    if (levelWon)
                        screen.compactMenu = true;
                    tongueFiring = false;
                    tongueRetracting = false;
                    tapReady = true;
                    frameIndex = 0;
                    catches = 0;
                    animTimer = 21;
                    elapsedMillis = 0;
                    score = 0;
                    chameleonState = 6;
                    loadImages();
                }
                break;
        }
    }

    /**
     * In play, a drag of more than 5 px from the stored position starts walking, but only when
     * idle, with no shot in progress and animTimer above 20. While walking, each step moves the
     * chameleon by the pointer difference and stores the new x, so movement follows the finger.
     * Example: stored x 100, drag to 112, chameleon at 150 moves to 162 and the stored x becomes
     * 112.
     */
    protected final void pointerDragged(int x, int y)
    {
        switch (state)
        {
            case 0: // '\0'
                screen.handlePointerDragged(y);
                break;

            case 1: // '\001'
                if (timeUp)
                    break;
                if (chameleonState == 6 && Math.abs(x - pointerDownX) > 5 && animTimer > 20 && !tongueFiring && !tongueRetracting)
                    chameleonState = 7;
                if (chameleonState == 7 && Math.abs(x - pointerDownX) > 5 && animTimer > 10)
                {
                    chameleonX += x - pointerDownX;
                    tongueX = chameleonX - 2;
                    tapReady = false;
                    // Reaching either clamp edge stops the walk; the drag must then move more than
                    // 5 px again to restart it.
                    if (chameleonX <= 20)
                    {
                        chameleonX = 20;
                        tongueX = chameleonX - 2;
                        chameleonState = 6;
                        tapReady = false;
                    } else
                    if (chameleonX >= screenWidth - 20)
                    {
                        chameleonX = screenWidth - 20;
                        tongueX = chameleonX - 2;
                        chameleonState = 6;
                        tapReady = false;
                    }
                    pointerDownX = x;
                } else
                if (chameleonState == 7)
                    chameleonState = 6;
                break;
        }
    }
}
