/*
 * Runs the MIDlet in a headless emulator with an in-memory record store. It swaps the shared font
 * for one that records each drawn string with its y and anchor, then presses keys on the live
 * canvas and checks screen states and painted text. Each test starts from a deleted store, offline
 * mode and a fresh HighScoreScreen on the menu's items. Sleeps after keys let the 50 ms loop run
 * the name entry and the submission step. paint draws into an off-screen image and joins the
 * strings with '|', so a table can be matched as a substring.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMIDlet;
import server.RankServer;

/** Drives the real MIDlet, started headless in this JVM, with keys as the player presses them. */
public class HighScoreScreenTest {

    /**
     * Codes the tests rely on getGameAction turning into FIRE and DOWN.
     */
    private static final int FIRE = -5;

    private static final int DOWN = -2;

    private static AppDisplay display;

    /** What the screen drew last, a string an element. */
    private static final Vector drawn = new Vector();

    /** The y and anchor that each string in drawn was drawn at, as an int[2]. */
    private static final Vector places = new Vector();

    @BeforeClass
    public static void startMidlet() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "main.GameMIDlet"});
        // The MIDlet starts on its own thread; the canvas exists once instance is set.
        while (AppDisplay.instance == null) {
            Thread.sleep(50);
        }
        display = AppDisplay.instance;
        // Replaced after start-up, so lineHeight was measured with the real font. The screens read
        // the static field at each draw, so they pick this one up.
        ScreenBase.font = new GameFont() {
            public void drawString(Graphics g, String s, int x, int y, int anchor) {
                drawn.addElement(s);
                places.addElement(new int[] {y, anchor});
                super.drawString(g, s, x, y, anchor);
            }
        };
    }

    /** An empty record store and table, on the menu's items. */
    @Before
    public void emptyTable() throws Exception {
        // listRecordStores is null when no store exists.
        if (RecordStore.listRecordStores() != null) {
            RecordStore.deleteRecordStore("game");
        }
        GameMIDlet.onlineMode = "false";
        loadHighScoreScreen();
        GameState.current = 0;
        display.menuIndex = 0;
        new Navigator().open(1, true);
    }

    /** A new HighScoreScreen, as the MIDlet makes at its start. */
    private static void loadHighScoreScreen() {
        display.highScore = new HighScoreScreen(display.menu, display);
        display.menu.highScoreScreen = display.highScore;
    }

    private static void keys(String typed) throws InterruptedException {
        for (int i = 0; i < typed.length(); i++) {
            keys(new int[] {typed.charAt(i)});
        }
    }

    private static void keys(int[] codes) throws InterruptedException {
        for (int i = 0; i < codes.length; i++) {
            display.keyPressed(codes[i]);
            Thread.sleep(120);
        }
    }

    /** Plays a round with these points from the menu's Play and commits the name. */
    private static void play(long points, String name) throws InterruptedException {
        // FIRE on Play starts the round and the digits become its points. FIRE ends it into name
        // entry, and the last FIRE commits the name.
        keys(new int[] {FIRE});
        keys(String.valueOf(points));
        keys(new int[] {FIRE});
        keys(name);
        keys(new int[] {FIRE});
        Thread.sleep(300);
    }

    private static String paint() {
        drawn.removeAllElements();
        places.removeAllElements();
        display.paint(Image.createImage(AppDisplay.screenWidth, AppDisplay.screenHeight)
                .getGraphics());
        final StringBuffer all = new StringBuffer();
        for (int i = 0; i < drawn.size(); i++) {
            all.append(drawn.elementAt(i)).append('|');
        }
        return all.toString();
    }

    @Test
    public void roundPointsReachTableThroughNameEntryCutToFiveLetters() throws Exception {
        play(120, "Annabel");
        assertEquals(1, display.screenState);
        assertEquals(6, GameState.current);
        assertTrue(paint(), paint().indexOf("|Annab|120|") != -1);
        assertTrue(HighScoreScreen.isGameOver);
    }

    @Test
    public void emptyNameAndLeadingBlankAreRefused() throws Exception {
        // Play, score 5 and end the round, then FIRE on an empty name: the screen stays on name
        // entry.
        keys(new int[] {FIRE, '5', FIRE, FIRE});
        Thread.sleep(300);
        assertEquals(3, display.screenState);
        // Committing " Ann" is refused and leaves the typed text empty.
        keys(" Ann");
        keys(new int[] {AppDisplay.KEY_LEFT_SOFT});
        Thread.sleep(300);
        assertEquals(3, display.screenState);
        assertEquals("", display.highScore.getTypedText());
        keys(new int[] {AppDisplay.KEY_RIGHT_SOFT});
        assertEquals(1, display.screenState);
        assertFalse(display.highScore.hasTextInput());
    }

    @Test
    public void typedNameIsDrawnBelowThePrompt() throws Exception {
        keys(new int[] {FIRE, '5', FIRE});
        keys("Ann");
        paint();
        // Text 40 is the prompt; the name must start at least one line below its y.
        final int[] prompt = (int[]) places.elementAt(drawn.indexOf(ScreenBase.texts.get(40)));
        final int[] name = (int[]) places.elementAt(drawn.indexOf("Ann"));
        assertTrue(name[0] >= prompt[0] + AppDisplay.lineHeight);
    }

    @Test
    public void fullTableKeepsOnlyHigherScoresInDescendingOrder() throws Exception {
        // The expected string shows five rows. The plays fill them with 10 to 14, each followed by
        // the right soft key to leave the table; 5 then stays out and 99 pushes 10 out.
        for (int i = 0; i < HighScoreScreen.maxEntries; i++) {
            play(10 + i, "p" + i);
            keys(new int[] {AppDisplay.KEY_RIGHT_SOFT});
        }
        play(5, "low");
        keys(new int[] {AppDisplay.KEY_RIGHT_SOFT});
        play(99, "top");
        final String table = paint();
        assertTrue(table, table.startsWith(
                ScreenBase.texts.get(18) + "|Name|Score|top|99|p4|14|p3|13|p2|12|p1|11|"));
        assertFalse(table.indexOf("low") != -1);
    }

    @Test
    public void savedScoresAndSettingsLoadAgain() throws Exception {
        // Expected back after reloading: the flag and counter as set, and the timer as 0 after
        // resetTimer.
        AppDisplay.settingFlag = true;
        AppDisplay.storedCounter = 7;
        AppDisplay.timer = 99;
        play(40, "Kim");
        HighScoreScreen.resetTimer();
        keys(new int[] {AppDisplay.KEY_RIGHT_SOFT});
        play(30, "Lee");
        AppDisplay.settingFlag = false;
        AppDisplay.storedCounter = 0;
        AppDisplay.timer = 5;
        // A new HighScoreScreen reads the store again, as on a fresh start.
        loadHighScoreScreen();
        assertTrue(AppDisplay.settingFlag);
        assertEquals(7, AppDisplay.storedCounter);
        assertEquals(0, AppDisplay.timer);
        assertTrue(paint().indexOf("|Kim|40|Lee|30|") != -1);
    }

    @Test
    public void menuOpensEmptyTableAndBackClearsGameOver() throws Exception {
        HighScoreScreen.isGameOver = true;
        // DOWN then FIRE opens High scores in mode 1, where text 43 is expected on an empty table.
        keys(new int[] {DOWN, FIRE});
        assertEquals(6, GameState.current);
        assertTrue(paint().indexOf(ScreenBase.texts.get(43)) != -1);
        keys(new int[] {AppDisplay.KEY_RIGHT_SOFT});
        assertEquals(0, GameState.current);
        assertFalse(HighScoreScreen.isGameOver);
    }

    @Test
    public void pausedRoundsEmptyTableShowsMenuOnTheRight() throws Exception {
        // FIRE starts a round, the right soft key pauses it into mode 2, and DOWN, FIRE opens the
        // table as state 8, whose text 7 is drawn at the bottom right.
        keys(new int[] {FIRE, AppDisplay.KEY_RIGHT_SOFT, DOWN, FIRE});
        assertEquals(8, GameState.current);
        paint();
        final int menu = drawn.indexOf(ScreenBase.texts.get(7));
        assertEquals(Graphics.BOTTOM | Graphics.RIGHT,
                ((int[]) places.elementAt(menu))[1]);
    }

    @Test
    public void onlineSubmissionShowsRankingBestFirst() throws Exception {
        // Binding port 0 and closing the socket gives a free port for the local server.
        final ServerSocket free = new ServerSocket(0);
        final int port = free.getLocalPort();
        free.close();
        RankServer.main(new String[] {String.valueOf(port)});
        GameMIDlet.rankUrl = "http://localhost:" + port + "/";
        GameMIDlet.onlineMode = "true";
        GameMIDlet.onlineId = "p1";
        // Both plays go through state 11 in online mode, and the answer lists them best first with
        // status YES.
        play(20, "Low");
        keys(new int[] {AppDisplay.KEY_RIGHT_SOFT});
        play(80, "High");
        assertEquals(7, GameState.current);
        assertEquals("YES", Config.rankStatus);
        assertTrue(paint().indexOf("|High|80|Low|20|") != -1);
    }

    @Test
    public void rankingWithoutServerShowsMessage() throws Exception {
        final ServerSocket free = new ServerSocket(0);
        // The port is freed but nothing listens on it, so the request fails and the status becomes
        // text 53.
        GameMIDlet.rankUrl = "http://localhost:" + free.getLocalPort() + "/";
        free.close();
        keys(new int[] {DOWN, DOWN, FIRE});
        assertEquals(7, GameState.current);
        assertEquals(ScreenBase.texts.get(53), Config.rankStatus);
        assertTrue(paint().indexOf(Config.rankStatus) != -1);
    }
}
