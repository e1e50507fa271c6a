/*
 * Wraps a platform font so that every screen draws through one shared object. setStyle swaps in
 * the medium proportional font of a style, and drawString sets that font and white on the Graphics
 * before each draw.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The system font in one of its styles, drawn in white. */
public class GameFont {

    private Font font = Font.getDefaultFont();

    public void setStyle(int style) {
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, Font.SIZE_MEDIUM);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(s, x, y, anchor);
    }
}
