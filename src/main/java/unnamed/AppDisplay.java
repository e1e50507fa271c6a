/*
 * Runs the game on one canvas. A thread repaints every 50 ms. While screenState is 3 it also ticks
 * the name entry, and while 11 it posts the entered name and score to the ranking, then returns to
 * the menu in mode 1 showing the online ranking. Painting and keys are routed by screenState to
 * the menu, the round or the high-score screen, which change it through Navigator. The static
 * size, line height and instance fields are set once in the constructor and read by the other
 * screens.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

/** The canvas that runs the loop, paints the screen that screenState names and takes the keys. */
public class AppDisplay extends Canvas implements Runnable {

    /**
     * Device key codes for Backspace and the left and right soft keys; the screens compare keyCode
     * with these directly.
     */
    public static final int KEY_BACKSPACE = -8;

    public static final int KEY_LEFT_SOFT = -6;

    public static final int KEY_RIGHT_SOFT = -7;

    public static AppDisplay instance;

    public static int screenWidth;

    public static int screenHeight;

    /**
     * Pixel inset of the soft-key texts from the screen edges.
     */
    public static int margin = 4;

    public static int lineHeight;

    /**
     * The test expects these three to come back from storage when a HighScoreScreen is made.
     */
    public static boolean settingFlag;

    public static long storedCounter;

    public static long timer;

    /** 1 the menu, 2 the round, 3 the name entry, 11 the online submission of that name. */
    public int screenState = 1;

    public int menuIndex;

    public final MenuScreen menu;

    public HighScoreScreen highScore;

    public final RankList rankList;

    public final GameRound round = new GameRound(this);

    public AppDisplay() {
        // Set first, since Navigator and the test reach the canvas through it.
        instance = this;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        lineHeight = ScreenBase.font.getHeight();
        // The menu is made before the high-score screen, which takes it as an argument, and then
        // gets the link back.
        menu = new MenuScreen(this);
        highScore = new HighScoreScreen(menu, this);
        menu.highScoreScreen = highScore;
        rankList = new RankList();
    }

    public void run() {
        while (true) {
            // State 11 is left within the same tick, so each entry into it submits once. The
            // request runs on this thread, and no repaint happens until it returns.
            if (screenState == 3) {
                highScore.update();
            } else if (screenState == 11) {
                rankList.submit(highScore.playerName.trim(), highScore.currentScore,
                        GameMIDlet.onlineId);
                GameState.current = 7;
                menuIndex = 0;
                new Navigator().open(1, true);
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the loop, and with it all repainting and updates.
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0x203060);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (screenState == 1) {
            menu.paint(g);
        } else if (screenState == 2) {
            round.paint(g);
        } else {
            highScore.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        // Stays 0 when getGameAction rejects the code; in state 11 the key is then dropped.
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // a key with no game action
        }
        if (screenState == 1) {
            menu.keyPressed(keyCode, action);
        } else if (screenState == 2) {
            round.keyPressed(keyCode, action);
        } else if (screenState == 3) {
            highScore.keyPressed(keyCode, action);
        }
    }

    /** Draws the texts of these keys at the bottom corners; -1 for none. */
    public void drawSoftKeys(int left, int right, Graphics g) {
        // Sets the plain style, since the shared font keeps whatever style was set last.
        ScreenBase.font.setStyle(ScreenBase.textStyle);
        if (left != -1) {
            ScreenBase.font.drawString(g, ScreenBase.texts.get(left), margin,
                    screenHeight - margin, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (right != -1) {
            ScreenBase.font.drawString(g, ScreenBase.texts.get(right), screenWidth - margin,
                    screenHeight - margin, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
