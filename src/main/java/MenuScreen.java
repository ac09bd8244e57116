/*
 * Runs the game's menus as a state machine on the state field: a splash with logo, the main menu,
 * the sound and vibrate options, a scrolling info text and an about screen. setScreen and
 * selectItem move between states and load what each one needs. handleKey and the pointer handlers
 * change menuIndex, optionIndex, the settings or scrollOffset, which paint then reads to draw the
 * current state. initMenu must run before the menu, options or about screens are painted or
 * handled, because it creates their buttons and the back button; the info screen also needs
 * setScreen(3) to build infoButton. Choosing a menu entry reaches into the owning canvas to start
 * or resume play, or to exit.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
    ChameleonCanvas owner;
    /**
     * Current screen: 0 splash and logo, 1 main menu, 2 options, 3 info text, 4 about.
     */
    int state;
    int screenWidth;
    int screenHeight;
    Image logoImage;
    Image splashImage;
    Image gameBgImage;
    Image aboutLogoImage;
    Image gameLogoImage;
    Image helpTextImage;
    Image arrowImage;
    Image footerImage;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * Set true when play is chosen. From then on the continue entry (index 0) is shown, and
     * menuIndex ranges over 0..5 instead of 1..5.
     */
    boolean compactMenu;
    boolean soundOn = true;

    boolean vibrateOn = true;
    MenuButton continueButton;
    MenuButton playButton;
    MenuButton optionButton;
    MenuButton helpButton;
    MenuButton aboutButton;
    MenuButton exitButton;
    MenuButton soundOnButton;
    MenuButton soundOffButton;
    MenuButton vibrateOnButton;
    MenuButton vibrateOffButton;
    MenuButton infoButton;
    MenuButton backButton;
    int menuIndex = 1;
    /**
     * 0 highlights the sound row, 1 the vibrate row.
     */
    byte optionIndex;
    int selectedItem;
    /**
     * Pixels the info text is scrolled up, kept within 0..141 by both keys and drags.
     */
    int scrollOffset;
    /**
     * Last pointer y, so that each drag scrolls by the distance moved since the previous event.
     */
    private int pointerY;

    public MenuScreen(ChameleonCanvas screen) {
        owner = screen;
        screenWidth = screen.screenWidth;
        screenHeight = screen.screenHeight;
    }

    /**
     * Loads all menu art in one try block: the first failure prints its trace and leaves that
     * image and the following ones null. The screen is left on the splash state either way.
     */
    public final void loadImages() {
        try {
            logoImage = Image.createImage("/res/menu/logo.png");
            splashImage = Image.createImage("/res/menu/splash.png");
            gameLogoImage = Image.createImage("/res/menu/gamelogo.png");
            aboutLogoImage = Image.createImage("/res/menu/aboutLogo.png");
            gameBgImage = Image.createImage("/res/gamebg1.png");
            helpTextImage = Image.createImage("/res/menu/helptext.png");
            arrowImage = Image.createImage("/res/menu/arrow.png");
            footerImage = Image.createImage("/res/menu/footer.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = 0;
    }

    public final void initMenu() {

        // splashImage doubles as the main menu background and is reloaded from menubg.png only
        // when it is null.
        if (splashImage == null)
            try {
                splashImage = Image.createImage("/res/menu/menubg.png");
            } catch (Exception e) {
            }

        // Buttons are created only once; later calls just reposition them.
        if (continueButton == null) {
            continueButton = new MenuButton(0, 0, "/res/menu/continue0.png",
                    "/res/menu/continue1.png");
            playButton = new MenuButton(0, 0, "/res/menu/play0.png",
                    "/res/menu/play1.png");
            optionButton = new MenuButton(0, 0, "/res/menu/option0.png",
                    "/res/menu/option1.png");
            helpButton = new MenuButton(0, 0, "/res/menu/help0.png",
                    "/res/menu/help1.png");
            aboutButton = new MenuButton(0, 0, "/res/menu/about0.png",
                    "/res/menu/about1.png");
            exitButton = new MenuButton(0, 0, "/res/menu/exit0.png",
                    "/res/menu/exit1.png");
            // Each option button is centred using its own fixed width: on a 240 wide screen, sound
            // on sits at (240 - 92) >> 1 = 74.
            soundOnButton = new MenuButton((screenWidth - 92) >> 1, 78,
                    "/res/menu/soundon0.png", "/res/menu/soundon1.png");
            soundOffButton = new MenuButton((screenWidth - 95) >> 1, 78,
                    "/res/menu/soundoff0.png", "/res/menu/soundoff1.png");
            vibrateOnButton = new MenuButton((screenWidth - 132) >> 1, 136,
                    "/res/menu/vibrateon0.png", "/res/menu/vibrateon1.png");
            vibrateOffButton = new MenuButton((screenWidth - 134) >> 1, 136,
                    "/res/menu/vibrateoff0.png", "/res/menu/vibrateoff1.png");
        }
        if (compactMenu) {

            // Each entry is centred in a 140 pixel column at the right edge: on a 240 wide screen,
            // a 100 wide button gets x = 100 + 20 = 120. Rows are 35 pixels apart, starting with
            // continue at y 21.
            continueButton.setPosition(
                    (screenWidth - 140)
                            + ((140 - continueButton.width) >> 1), 21);
            playButton.setPosition((screenWidth - 140)
                            + ((140 - playButton.width) >> 1),
                    continueButton.y + 35);

            optionButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - optionButton.width) >> 1),
                            playButton.y + 35);

            helpButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - helpButton.width) >> 1),
                            optionButton.y + 35);

            aboutButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - aboutButton.width) >> 1),
                            helpButton.y + 35);

            exitButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - exitButton.width) >> 1),
                            aboutButton.y + 35);

        } else {

            // Without continue, the five remaining entries start lower, at y 38.
            playButton.setPosition((screenWidth - 140)
                            + ((140 - playButton.width) >> 1), 38);
            optionButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - optionButton.width) >> 1),
                            playButton.y + 35);

            helpButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - helpButton.width) >> 1),
                            optionButton.y + 35);

            aboutButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - aboutButton.width) >> 1),
                            helpButton.y + 35);

            exitButton
                    .setPosition((screenWidth - 140)
                                    + ((140 - exitButton.width) >> 1),
                            aboutButton.y + 35);
        }
        // The back button is recreated on every call, 57 pixels in from the right and 25 up from
        // the bottom.
        backButton = new MenuButton(screenWidth - 57, screenHeight - 25,
                "/res/menu/back0.png", "/res/menu/back1.png");
        state = 1;
    }

    /**
     * Runs the setup for the target screen and then switches to it. Options always open on the
     * sound row, and the info text always opens at the top.
     */
    public final void setScreen(final int screenState) {
        switch (screenState) {
            case 0:
                loadImages();
                break;
            case 1:
                initMenu();
                break;
            case 2:
                optionIndex = 0;
                break;
            case 3: {
                if (infoButton == null) {
                    // The info box is a text-only MenuButton: its label holds the text, and its x,
                    // y and width set where paint wraps and clips it.
                    infoButton = new MenuButton(screenWidth - 250);
                    infoButton.textX = infoButton.x;
                    infoButton.textY = infoButton.y;
                    infoButton.label = "Pallankuzhi is a traditional two players board game of Tamil Nadu.\n\nHere the board has two rows with 7 pits on each side. Both the players place 5 seeds in each of the 7 pits on their side.\n\nAs the game proceeds, each player distributes the seeds over all the pits. The idea is to capture as many seeds as possible. \n\nThe game ends when one players captures all the seeds and is declared the winner.";
                }
                scrollOffset = 0;
                break;

            }
            case 4:
                break;

        }
        state = screenState;
    }

    /**
     * Acts on menuIndex: 0 and 1 go to the game, 2 to 4 open the sub-screens, 5 exits the MIDlet.
     */
    void selectItem() {
        switch (menuIndex) {
            case 0:
                // Continue: swaps the back button for the small menu images and sets the owner's
                // state to 5.
                backButton = new MenuButton(screenWidth - 57,
                        screenHeight - 25, "/res/smallmenu0.png",
                        "/res/smallmenu1.png");
                owner.state = 5;

                break;
            case 1:
                // Play resets the owner's level, frame and timer, and marks the menu compact so
                // that continue appears from now on.
                owner.level = 0;
                owner.frameIndex = 0;
                owner.resetLevel();
                compactMenu = true;

                owner.elapsedMillis = 0;
                backButton = new MenuButton(screenWidth - 57,
                        screenHeight - 25, "/res/smallmenu0.png",
                        "/res/smallmenu1.png");
                owner.loadImages();
                break;
            case 2:
                setScreen(2);
                break;
            case 3:
                setScreen(3);
                break;
            case 4:
                setScreen(4);
                break;
            case 5:
                owner.midlet.exitApp();
                break;
        }
    }

    /**
     * Every path clears owner.pendingKey, so each key is handled once; action 6 does nothing else.
     */
    public final void handleKey(final int action) {
        if (action == 6) {
            owner.pendingKey = 0;
            return;
        }

        if (action == 7) {
            // Action 7 leaves any sub-screen for the main menu; on the splash and the menu it does
            // nothing.
            switch (state) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                case 3:
                case 4:
                    state = 1;
                    break;
            }
        } else if (action == 49) {
        } else if (action == 50) {
            switch (state) {
                case 0:
                    break;
                case 1:
                    // Moving back wraps around. When compact, 0 becomes (0 + 5) % 6 = 5; otherwise
                    // 1 steps to 0, which is replaced by 5, so index 0 is never reached.
                    if (compactMenu) {
                        menuIndex += 6 - 1;
                        menuIndex %= 6;
                    } else {
                        menuIndex--;
                        if (menuIndex == 0)
                            menuIndex = 5;
                    }
                    break;
                case 2:
                    // The options screen has only two rows, so up and down both toggle between
                    // them.
                    if (optionIndex == 0)
                        optionIndex = 1;
                    else
                        optionIndex = 0;
                    break;
                case 3:
                    // Scrolls the text back by 10, stopping at 0.
                    scrollOffset -= 10;
                    if (scrollOffset > (141))
                        scrollOffset = (141);
                    else if (scrollOffset < 0)
                        scrollOffset = 0;
                    break;
            }

            owner.pendingKey = 0;
        } else if (action == 56) {
            switch (state) {
                case 0:
                    break;
                case 1:
                    // Moving forward wraps 5 to 0 when compact and 5 to 1 otherwise.
                    if (compactMenu) {
                        menuIndex++;
                        menuIndex %= 6;
                    } else {
                        menuIndex++;
                        if (menuIndex == 6)
                            menuIndex = 1;
                    }
                    break;
                case 2:
                    if (optionIndex == 0)
                        optionIndex = 1;
                    else
                        optionIndex = 0;
                    break;
                case 3:
                    scrollOffset += 10;
                    if (scrollOffset > (141))
                        scrollOffset = (141);
                    else if (scrollOffset < 0)
                        scrollOffset = 0;
                    break;
            }
        } else if (action == 53) {
            // Action 53 selects the entry on the menu and flips the highlighted setting on the
            // options screen; the other screens ignore it.
            switch (state) {
                case 0:
                    break;
                case 1:
                    selectItem();
                    break;
                case 2:
                    if (optionIndex == 0)
                        soundOn = !soundOn;
                    else
                        vibrateOn = !vibrateOn;
                    break;
            }
        }
        owner.pendingKey = 0;
    }

    /**
     * The main menu buttons in menuIndex order; continue (0) is only shown in the compact menu.
     */
    private MenuButton[] menuButtons() {
        return new MenuButton[] { continueButton, playButton, optionButton,
                helpButton, aboutButton, exitButton };
    }

    /**
     * The sound and vibrate buttons that match the current settings, in optionIndex order.
     */
    private MenuButton[] optionButtons() {
        return new MenuButton[] { soundOn ? soundOnButton : soundOffButton,
                vibrateOn ? vibrateOnButton : vibrateOffButton };
    }

    public final void paint(final Graphics g) {
        switch (state) {
            case 0:
                // The run loop drops the splash just before loading the menu background.
                if (splashImage != null)
                    g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1,
                        Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1:
                g.drawImage(splashImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // The logo is centred in the space left of the 140 pixel button column.
                g.drawImage(gameLogoImage, (screenWidth - 140) >> 1,
                        screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                MenuButton[] buttons = menuButtons();
                // Index 0 is skipped unless the menu is compact, matching the range that menuIndex
                // keeps.
                for (int i = compactMenu ? 0 : 1; i < buttons.length; i++) {
                    buttons[i].paint(g);
                    // The selected entry is painted again in its pressed look, leaving its
                    // state unchanged.
                    if (i == menuIndex && buttons[i].state == 0) {
                        buttons[i].state = 1;
                        buttons[i].paint(g);
                        buttons[i].state = 0;
                    }
                }
                break;
            case 2:
                g.drawImage(gameBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                MenuButton[] options = optionButtons();
                options[0].paint(g);
                options[1].paint(g);
                // The arrow points at the highlighted row: right-aligned 5 pixels left of its
                // button and centred 15 pixels below the button's top.
                g.drawImage(arrowImage, options[optionIndex].x - 5,
                        options[optionIndex].y + 15, Graphics.RIGHT | Graphics.VCENTER);
                backButton.paint(g);
                break;
            case 3:
                g.drawImage(gameBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // The heading image is centred between the screen top and the text box, at half of
                // infoButton.y.
                g.drawImage(helpTextImage, screenWidth >> 1, infoButton.y >> 1,
                        Graphics.HCENTER | Graphics.VCENTER);
                // The text scrolls between the heading and the back button.
                g.setClip(0, infoButton.y, screenWidth, screenHeight - 25 - infoButton.y);
                g.setFont(font);
                g.setColor(0);
                final String text = infoButton.label;
                // Scrolling shifts every line up by scrollOffset, and the clip hides whatever
                // moves out of the box.
                int lineY = infoButton.textY - scrollOffset;
                int lineStart = 0;
                int lineEnd = 0;
                // Lines break at the last space that keeps them within the box width, and at
                // every '\n'.
                for (int i = 0; i <= text.length(); i++) {
                    // Past the end a '\n' is supplied, so the last line is always flushed.
                    final char c = i < text.length() ? text.charAt(i) : '\n';
                    if (c != ' ' && c != '\n')
                        continue;
                    // When the text since lineStart has grown too wide, the line up to the
                    // previous break, lineEnd, is drawn and the next line starts after it. The
                    // lineEnd > lineStart check keeps a single over-wide first word from being
                    // drawn as an empty line. For "aa bb cc", if only the whole string is too
                    // wide, the final break draws "aa bb" and the '\n' step then draws "cc".
                    if (lineEnd > lineStart
                            && font.substringWidth(text, lineStart, i - lineStart) > infoButton.width) {
                        g.drawString(text.substring(lineStart, lineEnd), infoButton.textX,
                                lineY, Graphics.LEFT | Graphics.TOP);
                        lineY += font.getHeight();
                        lineStart = lineEnd + 1;
                    }
                    lineEnd = i;
                    if (c == '\n') {
                        g.drawString(text.substring(lineStart, i), infoButton.textX, lineY,
                                Graphics.LEFT | Graphics.TOP);
                        lineY += font.getHeight();
                        lineStart = i + 1;
                    }
                }
                // The clip is reset to the full screen, not to the clip that paint was given.
                g.setClip(0, 0, screenWidth, screenHeight);
                backButton.paint(g);
                break;
            case 4:
                g.drawImage(gameBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(aboutLogoImage, screenWidth >> 1, screenHeight >> 1,
                        Graphics.HCENTER | Graphics.VCENTER);
                backButton.paint(g);
                break;
        }
    }

    /**
     * Remembers y as the drag origin, then lets each visible button run its hit test, so a hit
     * button is painted pressed.
     */
    public final void handlePointerPressed(final int x, final int y) {
        pointerY = y;
        switch (state) {
            case 1:
                MenuButton[] buttons = menuButtons();
                for (int i = compactMenu ? 0 : 1; i < buttons.length; i++)
                    buttons[i].handlePress(x, y);
                break;
            case 2:
                MenuButton[] options = optionButtons();
                options[0].handlePress(x, y);
                options[1].handlePress(x, y);
            // The options case falls through, so the back button is tested as well.
            case 3:
            case 4:
                backButton.handlePress(x, y);
                break;
        }
    }

    /**
     * A released menu button selects its entry as key 5 would; in the options the released
     * button flips its setting; the back button returns to the main menu.
     */
    public final void handlePointerReleased(final int x, final int y) {
        switch (state) {
            case 1:
                MenuButton[] buttons = menuButtons();
                // Only a button pressed earlier can report a click; its index becomes menuIndex so
                // that selectItem acts on that entry.
                for (int i = compactMenu ? 0 : 1; i < buttons.length; i++)
                    if (buttons[i].handleRelease(x, y)) {
                        menuIndex = i;
                        selectItem();
                    }
                break;
            case 2:
                MenuButton[] options = optionButtons();
                if (options[0].handleRelease(x, y)) {
                    optionIndex = 0;
                    soundOn = !soundOn;
                }
                if (options[1].handleRelease(x, y)) {
                    optionIndex = 1;
                    vibrateOn = !vibrateOn;
                }
            // The options case falls through to the back button check too.
            case 3:
            case 4:
                if (backButton.handleRelease(x, y))
                    state = 1;
                break;
        }
    }

    /**
     * Dragging up scrolls the info text on by the distance moved, within the same 0..141 as the
     * keys.
     */
    public final void handlePointerDragged(final int y) {
        if (state == 3) {
            // A drag from y 200 to 180 adds 20, scrolling the text up by 20 pixels.
            scrollOffset += pointerY - y;
            if (scrollOffset > (141))
                scrollOffset = (141);
            else if (scrollOffset < 0)
                scrollOffset = 0;
        }
        // Updated on every drag event, so the next drag is measured from here.
        pointerY = y;
    }
}
