/*
 * Holds, as statics, the texts, font, styles and text box the screens share, plus each screen's
 * own Mode.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class ScreenBase {

    public static Texts texts = new Texts("/texts.txt");

    public static GameFont font = new GameFont();

    public static int textStyle = Font.STYLE_PLAIN;

    public static int titleStyle = Font.STYLE_BOLD;

    public static TextBox textBox = new TextBox();

    public Mode mode = new Mode();
}
