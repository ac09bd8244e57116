/**
 * One moving object: its position, animation frame, whether it is free and which way it
 * moves; new ones start free at frame 0.
 */
public final class Pit {
    int x;
    int y;
	int frame;
	boolean active = false;
	boolean movingRight = false;

    public Pit(final int xPos, final int yPos, final boolean isMovingRight) {
	x = xPos;
	y = yPos;
	frame = 0;
	active = true;
	movingRight = isMovingRight;

    }
}
