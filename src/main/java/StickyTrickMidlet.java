/*
 * Entry point that owns the game canvas and plays the two sound effects. startApp starts the
 * canvas thread only while it has none and shows the canvas on every call; exitApp ends the
 * MIDlet. playSound keeps one lazily created Player per sound and plays nothing while
 * gameScreen.screen.soundOn is false.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class StickyTrickMidlet extends MIDlet {
	private ChameleonCanvas gameScreen = new ChameleonCanvas(this);
	Display display = Display.getDisplay(this);
	private Player pointsPlayer;
	private Player gameOverPlayer;

	public final void startApp() {
		if (gameScreen.thread == null)
			gameScreen.startThread();
		display.setCurrent(gameScreen);
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unConditional) {
	}

	public final void exitApp() {
		notifyDestroyed();
	}

	public final void playSound(int soundNumber) {
		if (gameScreen.screen.soundOn) {
			// Any media error is swallowed, leaving that sound silent for that call.
			try {
				switch (soundNumber) {
				// points sound
				case 0:
					// The points sound stops a game-over sound that is still playing.
					if (gameOverPlayer != null
							&& gameOverPlayer.getState() == Player.STARTED)
						gameOverPlayer.stop();
					// The first use creates, realizes, prefetches and starts the player, then
					// returns. Later calls start it again only when it is not already playing.
					if (pointsPlayer == null) {
						pointsPlayer = Manager.createPlayer(getClass()
								.getResourceAsStream("/res/sounds/Points.wav"),
								"audio/x-wav");
						if (pointsPlayer.getState() != Player.STARTED) {
							pointsPlayer.realize();
							pointsPlayer.prefetch();
							pointsPlayer.start();
						}
						return;
					}
					if (pointsPlayer.getState() != Player.STARTED)
						pointsPlayer.start();
					break;
				// game over sound
				case 1:
					if (gameOverPlayer == null) {
						gameOverPlayer = Manager.createPlayer(getClass()
								.getResourceAsStream(
										"/res/sounds/GameOver.wav"),
								"audio/x-wav");
						if (gameOverPlayer.getState() != Player.STARTED) {
							gameOverPlayer.realize();
							gameOverPlayer.prefetch();
							gameOverPlayer.start();
						}
						return;
					}
					if (gameOverPlayer.getState() != Player.STARTED)
						gameOverPlayer.start();
					break;
				}
			} catch (Exception e) {

			}
		}
	}
}
