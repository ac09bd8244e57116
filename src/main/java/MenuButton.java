/*
 * A clickable button, drawn either from a normal and a pressed image or, without images, as an
 * optional filled box with a text label. state 0 is normal and 1 is pressed. handlePress sets
 * state to 1 on a hit; handleRelease clears it and reports a click only if the release point also
 * hits. paint draws images[state] or colors[state].
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuButton {
	int x; // X position of the button
	int y; // Y position of the button
	int width;
	private int height;
	byte state = 0; // state of the button - normal or hilighted
	private byte mode = 1; // mode of the button - area, pixel
	private Image images[]; // normal and clicked image
	private Sprite sprite; // used internally for pixel based collision detection
	/**
	 * Fill colour per state; -1 means no fill is drawn for that state.
	 */
	private int colors[] = { 0x0000, 0x00ff0000 };
	String label = "button";
	int textX, textY;
	/**
	 * Counted up by the constructors that take arguments, giving each of their buttons a distinct
	 * default label.
	 */
	private static byte buttonCount;

	public final void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public MenuButton() {
		images = new Image[2];
	}

	/**
	 * Builds a text-only box, 184x280 at y 44. images stays null, so paint takes the label path,
	 * and both colours are -1, so only the label is drawn.
	 */
	public MenuButton(final int x) {
		this.x = x;
		this.y = 44;
		this.width = 184;
		this.height = 280;
		colors[0] = -1;
		colors[1] = -1;
		mode = 1;
		buttonCount++;
		label = "button" + buttonCount;
		textX = x + 5;
		textY = y + 5;
	}

	public MenuButton(final int x, final int y, final String normal,
			final String clicked) {
		this.x = x;
		this.y = y;
		if (images == null) {
			images = new Image[2];
		}
		try {
			images[0] = Image.createImage(normal);
		} catch (Exception e1) {
		}
		try {
			images[1] = Image.createImage(clicked);
		} catch (Exception e) {
		}
		// A missing pressed image falls back to the normal one; if both fail to load, width and
		// height stay 0 and the area test can never hit.
		if (images[1] == null && images[0] != null) {
			images[1] = images[0];
		}
		if (images[0] != null) {
			width = images[0].getWidth();
			height = images[0].getHeight();
		} else if (images[1] != null) {
			width = images[1].getWidth();
			height = images[1].getHeight();
		}
		mode = 1;
		buttonCount++;
		label = "button" + buttonCount;
	}

	public final boolean handlePress(final int pressX, final int pressY) {
		boolean isFired = false;
		if (state == 0) {
			isFired = false;
			switch (mode) {
			// Pixel mode places a 2x2 sprite at the point and tests it against the image at x, y;
			// with no images array it falls through to the area test.
			case 2: // pixel based
				if (images != null) {
					if (sprite == null)
						sprite = new Sprite(Image.createImage(2, 2));
					sprite.setPosition(pressX, pressY);
					if (images[0] != null) {
						isFired = sprite.collidesWith(images[0], x, y, false);
					} else {
						isFired = sprite.collidesWith(images[1], x, y, false);
					}
					break;
				}
			case 1: // area based
				// Edges are excluded: with x 10 and width 100, only pressX 11 to 109 hits.
				if (pressX > x && pressX < (x + width) && pressY > y
						&& pressY < (y + height)) {
					isFired = true;
				}

				break;
			}

			if (isFired) {
				state = 1;
			}
		}
		return isFired;
	}

	public final boolean handleRelease(final int releaseX, final int releaseY) {
		// Re-running the hit test at the release point decides the click; either way the button
		// ends in state 0.
		if (state == 1) {
			state = 0;
			handlePress(releaseX, releaseY);
			if (state == 1) {
				state = 0;
				return true;
			} else
				return false;
		}
		return false;
	}

	public final void paint(final Graphics g) {
		if (images != null) {
			if (images[state] != null) {
				g.drawImage(images[state], x, y, Graphics.LEFT | Graphics.TOP);
			}
		} else {
			if (colors[state] != -1) {
				g.setColor(colors[state]);
				g.fillRect(x, y, width, height);
			}
			g.setColor(0x00000000);
			g.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Draws the image or box at xPos and a fixed y of 15, but the label still at textX, textY.
	 */
	public final void paintAt(final Graphics g, final int xPos) {
		if (images != null) {
			if (images[state] != null) {
				g.drawImage(images[state], xPos, 15, Graphics.LEFT
						| Graphics.TOP);
			}
		} else {
			if (colors[state] != -1) {
				g.setColor(colors[state]);
				g.fillRect(xPos, 15, width, height);
			}
			g.setColor(0x00000000);
			g.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
		}
	}

}
