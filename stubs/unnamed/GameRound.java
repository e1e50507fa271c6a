package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game round, which is not in this code: the digit keys add digits to the
 * points, FIRE ends the round with them and the right soft key pauses it.
 */
public class GameRound {

    private final AppDisplay display;

    private long points;

    public GameRound(AppDisplay display) {
        this.display = display;
    }

    public void start() {
        points = 0;
    }

    public void paint(Graphics g) {
        ScreenBase.font.setStyle(ScreenBase.textStyle);
        ScreenBase.font.drawString(g, ScreenBase.texts.get(46) + ": " + points,
                AppDisplay.screenWidth >> 1, AppDisplay.screenHeight >> 1,
                Graphics.TOP | Graphics.HCENTER);
        display.drawSoftKeys(-1, 7, g);
    }

    public void keyPressed(int keyCode, int action) {
        if (keyCode >= '0' && keyCode <= '9') {
            points = points * 10 + keyCode - '0';
        } else if (action == Canvas.FIRE) {
            display.highScore.start(points);
            new Navigator().open(3, false);
        } else if (keyCode == AppDisplay.KEY_RIGHT_SOFT) {
            new Navigator().open(1, false);
            display.menu.mode.value = 2;
            display.menuIndex = 0;
        }
    }
}
