/*
 * Draws strings in bitmap fonts: for each glyph it clips to one cell and draws a tall strip image
 * shifted up, so only the wanted cell shows. drawTimeText uses the 8x11 cells of digitImage,
 * indexed through timeChars. drawNumberText uses the 17x20 cells of symbolImage, indexed through
 * numberChars. Both save the caller's clip first and restore it at the end, so glyph clips never
 * reach later drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFontRenderer {
    private Image[] fontImages;
    private Image digitImage;
    private Image symbolImage;
    /**
     * A character's index in this string is its cell number in digitImage, counted down from the
     * top; characters not in it are skipped without moving x.
     */
    private String timeChars = "0123456789-/:";
    private String numberChars = "0123456789+";
    private static byte[][] charWidths;

    // per-character width table
    private static byte[][] getCharWidths()
    {
        byte[][] table;
        // Built on the first call and kept in the static field, so every instance shares one
        // table.
        if((table = charWidths) == null)
        {
            (table = new byte[1][])[0] = new byte[]
                    {4, 8, 15, 13, 19, 15, 4, 8, 8, 8, 14, 4, 8, 4, 9, 12, 8, 12, 12, 13, 12, 12, 12, 12, 12,
                            4, 4, 12, 13, 13, 12, 23, 15, 14, 15, 15, 14, 13, 17, 15, 5, 10, 15, 12, 18, 15, 17,
                            14, 17, 17, 14, 14, 15, 15, 23, 15, 17, 14, 6, 9, 6, 10, 14, 5, 12, 12, 10, 12, 12, 9,
                            12, 12, 4, 6, 11, 4, 17, 12, 12, 12, 12, 8, 10, 6, 12, 13, 18, 11, 13, 12, 9, 4, 9, 14,
                            0, 0};
            charWidths = table;
        }
        return table;
    }

    public BitmapFontRenderer() {
        getCharWidths();
        // Loading stops at the first image that throws; that image and any later ones stay null.
        try {
            fontImages = new Image[1];
            fontImages[0] = Image.createImage("/res/drawstring/font0.png");
            digitImage = Image.createImage("/res/drawstring/fonts2.png");
            symbolImage = Image.createImage("/res/drawstring/fonts1.png");
        } catch (Exception e) {
        }
    }

    public final void drawTimeText(final String text, final Graphics g, int x, final int y,
                               final int type) {
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipWidth = g.getClipWidth();
        final int clipHeight = g.getClipHeight();

        if (type == 0) {

            for (byte i = 0; i < text.length(); i++) {
                final int glyphIndex = timeChars.indexOf(text.charAt(i));
                if (glyphIndex >= 0) {
                    // Only the one cell is visible: ':' at index 12 is drawn at y - 132, so its
                    // cell lands on y.
                    g.setClip(x, y, 8, 11);
                    g.drawImage(digitImage, x, y - glyphIndex * 11, Graphics.TOP | Graphics.LEFT);
                    x += 8;
                }
            }

        } else if (type == 2) {
            // Type 2 walks the string backwards and steps left, so x is the left edge of the last
            // character's cell and the text ends there; any type other than 0 or 2 draws nothing.
            for (int i = text.length() - 1; i >= 0; i--) {
                final int glyphIndex = timeChars.indexOf(text.charAt(i));
                if (glyphIndex >= 0) {
                    g.setClip(x, y, 8, 11);
                    g.drawImage(digitImage, x, y - glyphIndex * 11, Graphics.TOP | Graphics.LEFT);
                    if (type == 2) {
                        x -= 8;
                    }
                }

            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void drawNumberText(final String text, final Graphics g, int x, final int y) {
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipWidth = g.getClipWidth();
        final int clipHeight = g.getClipHeight();

            for (byte i = 0; i < text.length(); i++) {
                final int glyphIndex = numberChars.indexOf(text.charAt(i));
                if (glyphIndex >= 0) {
                    // Same scheme with 17x20 cells: '+' at index 10 is drawn at y - 200.
                    g.setClip(x, y, 17, 20);
                    g.drawImage(symbolImage, x, y - glyphIndex * 20, Graphics.TOP | Graphics.LEFT);
                    x += 17;
                }
            }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
