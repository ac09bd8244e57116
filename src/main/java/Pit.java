/**
 * One board pit holding a seed count; new pits start active and empty.
 */
public final class Pit {
    int x;
    int y;
	int seeds;
	boolean active = false;
	boolean selected = false;

    public Pit(final int xPos, final int yPos, final boolean isSelected) {
	x = xPos;
	y = yPos;
	seeds = 0;
	active = true;
	selected = isSelected;

    }
}
