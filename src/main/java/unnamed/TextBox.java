/*
 * Wraps a text at spaces into lines no wider than a given width in a given font, and paints them
 * one line height apart.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A text broken into lines that fit a width. */
public class TextBox {

    private final Vector lines = new Vector();

    private GameFont font;

    private int width;

    public void setText(GameFont font, String text, int maxWidth) {
        this.font = font;
        lines.removeAllElements();
        width = 0;
        String line = "";
        int start = 0;
        // The <= gives a final pass for the word after the last space, or for an empty text, which
        // yields one empty line. A word wider than maxWidth still gets its own line. For "a b" the
        // passes take "a" and "b", then start reaches 4 and the loop ends.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            final String word = text.substring(start, end);
            if (line.length() == 0) {
                line = word;
            } else if (font.stringWidth(line + " " + word) > maxWidth) {
                addLine(line);
                line = word;
            } else {
                line = line + " " + word;
            }
            start = end + 1;
        }
        addLine(line);
    }

    private void addLine(String line) {
        lines.addElement(line);
        // The widest line's width is kept for centring.
        width = Math.max(width, font.stringWidth(line));
    }

    public int getWidth() {
        return width;
    }

    public int getLineCount() {
        return lines.size();
    }

    public int getLineHeight() {
        return font.getHeight();
    }

    /** (x, y) is the box's top left corner; the anchor places each line inside the box. */
    public void paint(Graphics g, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            // For HCENTER, x moves to the middle of the box, so each line is centred there.
            x += width >> 1;
        }
        for (int i = 0; i < lines.size(); i++) {
            font.drawString(g, (String) lines.elementAt(i), x, y + i * getLineHeight(), anchor);
        }
    }
}
