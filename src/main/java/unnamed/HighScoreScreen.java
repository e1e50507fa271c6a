/*
 * Collects a player's name for a finished game's score, ranks it into a local high-score table
 * kept in a stored record, and draws either that table or an online ranking list. The constructor
 * sizes the table from the screen height and loads the stored record. start primes a new entry,
 * update polls the text input and, on commit, hands the name to insertEntry, which places it,
 * sorts the table, saves it and switches the screen state. paint draws the name entry form and
 * paintEntries draws the tables. The static fields maxEntries and isGameOver, and the AppDisplay
 * counters written alongside the scores, are shared beyond a single instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

public final class HighScoreScreen extends BaseScreen {

    private AppDisplay display;

    /**
     * Overwritten by each constructor call: 10 slots when the screen is at least 240 pixels tall,
     * otherwise 5. Changing it later does not resize a table that is already allocated.
     */
    public static int maxEntries = 10;

    /**
     * Only row 0 is read or written by the shown methods. insertEntry fills the first null slot
     * and its sort never moves a null, so filled slots stay ahead of empty ones, in descending
     * points order.
     */
    private ScoreEntry[][] entries;

    /**
     * Score being entered: set by start, drawn by paint and stored by insertEntry.
     */
    public long currentScore = 0;

    private ScreenBase host;

    /**
     * Holds the live typed text while the input is open, then the committed result.
     */
    public String playerName = "";

    /**
     * Reference time for the caret blink, reset by start and at the end of each 1000 ms cycle.
     */
    private long startTime;

    /**
     * Non-zero only between cutting an over-long name and pushing the cut text back into the
     * input.
     */
    private int lastNameLength = 0;

    public static int maxNameLength = 5;

    /**
     * Navigator instance used for menu/screen navigation
     */
    private Navigator navigator;

    /**
     * Static, so it outlives this instance. insertEntry sets it when it opens the table, and
     * paintEntries uses it to pick soft key 7 instead of 1 for states 6 and 7.
     */
    public static boolean isGameOver = false;

    public HighScoreScreen(ScreenBase parent, AppDisplay display) {
        super(parent);

        // maxEntries must be decided before entries is allocated, and entries must exist before
        // loadScores fills it.
        if (AppDisplay.screenHeight >= 240)
            maxEntries = 10;
        else
            maxEntries = 5;
        host = parent;
        entries = new ScoreEntry[1][maxEntries];
        this.display = display;
        loadScores();
    }

    /**
     * navigator is created only here, and insertEntry calls navigator.open on its local path, so
     * start must run before a name is committed.
     */
    public final void start(long _currentScore) {
        startTime = System.currentTimeMillis();
        cursorVisible = true;
        currentScore = _currentScore;
        setInputText("");
        navigator = new Navigator();
    }

    public final void update() {
        if (hasTextInput()) {
            playerName = getTypedText();
            // A name typed past maxNameLength is cut to it, and the shorter text is pushed back
            // into the input.
            if (playerName.length() > maxNameLength) {
                lastNameLength = playerName.length();
                playerName = playerName.substring(0, maxNameLength);
            }
            // Example with maxNameLength 5: typing "abcdef" gives lastNameLength 6 and playerName
            // "abcde". Since 6 > 5, the counter is cleared and the input is reset to "abcde". Text
            // that was never cut leaves lastNameLength at 0, so this branch is skipped.
            if (lastNameLength > playerName.length()) {
                lastNameLength = 0;
                setInputText(playerName);
            }

            if (!isInputOpen()) {
                // the input was committed: store the name unless it is empty or starts with a blank
                playerName = getInputResult();
                // A rejected name only clears the input text and nothing is stored. trim runs only
                // on accepted names, which cannot start with a blank, so it removes trailing
                // blanks.
                if (playerName.equals("")
                        || " ".equals(new StringBuffer().append(
                        playerName.charAt(0)).toString())) {
                    setInputText("");
                } else {
                    insertEntry(playerName.trim(), currentScore, 0);
                }
            }

            // cursor blinking
            if (System.currentTimeMillis() - startTime > 500
                    && cursorVisible) {
                cursorVisible = false;
            } else if (System.currentTimeMillis() - startTime > 1000) {
                startTime = System.currentTimeMillis();
                cursorVisible = true;
            }
        }
    }

    public final void paint(Graphics g) {
        // The block is 2 margins plus 4 text lines plus 6 LINE_SPACE gaps. With margin 4,
        // lineHeight 12 and LINE_SPACE 2 it is 8 + 48 + 12 = 68, so on a 320-pixel screen startY
        // is (320 - 68) / 2 + 2 = 128.
        final int entryHeight = (AppDisplay.margin << 1) + AppDisplay.lineHeight
                + AppDisplay.lineHeight
                + (AppDisplay.lineHeight << 1)
                + Constants.LINE_SPACE * 6;
        final int startY = ((AppDisplay.screenHeight
                - entryHeight) >> 1) + Constants.LINE_SPACE;

        final String scoreLabel = ScreenBase.texts
                .get(39);
        final String score = new StringBuffer().append(currentScore)
                .toString();
        final String namePrompt = ScreenBase.texts
                .get(40);
        final String doneHint = ScreenBase.texts
                .get(34);

        // Continuing that example: scoreY is 140, promptY is 140 + 12 + 4 = 156, nameY is 172, and
        // the hint is drawn at 172 + 24 + 2 = 198.
        final int scoreY = startY + AppDisplay.lineHeight;
        final int promptY =
                scoreY + AppDisplay.lineHeight
                        + (Constants.LINE_SPACE << 1);
        // The typed name is drawn at nameY, one line below promptY. doneHint sits two lines plus
        // LINE_SPACE below it.
        final int nameY = promptY + AppDisplay.lineHeight
                + (Constants.LINE_SPACE << 1);

        int nameX = 0;

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);

        // The name is centred by its current width, and the caret is drawn at its right end, so
        // the text stays centred as it grows.
        nameX = (AppDisplay.screenWidth
                - ScreenBase.font.stringWidth(playerName)) >> 1;

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);
        ScreenBase.font
                .drawString(g, scoreLabel, AppDisplay.screenWidth / 2,
                        startY, Graphics.TOP | Graphics.HCENTER);

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);

        ScreenBase.font
                .drawString(g, score, (AppDisplay.screenWidth) / 2, scoreY, Graphics.TOP
                        | Graphics.HCENTER);

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);
        ScreenBase.font
                .drawString(g, namePrompt, (AppDisplay.screenWidth) / 2, promptY,
                        Graphics.TOP | Graphics.HCENTER);

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);
        ScreenBase.font
                .drawString(g, playerName, nameX, nameY, Graphics.TOP
                        | Graphics.LEFT);

        ScreenBase.font
                .drawString(g, doneHint, (AppDisplay.screenWidth) / 2,
                        nameY + (AppDisplay.lineHeight << 1)
                                + Constants.LINE_SPACE, Graphics.TOP
                                | Graphics.HCENTER);

        if (cursorVisible) {
            g.setColor(0xffffff);
            MenuScreen.drawCaret(g, nameX
                    + ScreenBase.font.stringWidth(playerName), nameY, 2,
                    AppDisplay.lineHeight);
        }

        // The first soft key argument is 5 only once at least one character has been typed, and -1
        // otherwise.
        if (playerName.length() > 0) {
            display.drawSoftKeys(5, 7, g);
        } else {
            display.drawSoftKeys(-1, 7, g);
        }
    }

    /**
     * method to insert the entry in the highscore and reorders them.
     */
    private void insertEntry(String _name, long points, int _level) {
        // Places the name in the first empty slot. If every slot is full, it overwrites the last
        // one when the new points are higher. It then moves to the next screen, bubbles the table
        // back into descending order and saves. With a non-empty row one of the two branches
        // always runs, so every call saves.
        boolean isQualified = false;

        for (int i = 0; i < entries[_level].length; i++) {
            if (entries[_level][i] == null) {
                entries[_level][i] = new ScoreEntry();
                entries[_level][i].name = _name;
                entries[_level][i].points = points;

                if (_level == 0) {
                    // Online mode with a non-empty id sets screenState 11. Otherwise the local
                    // table is opened through navigator with GameState 6 and the menu index reset.
                    if ((GameMIDlet.onlineMode.equals("true"))
                            && (GameMIDlet.onlineId != null)
                            && !GameMIDlet.onlineId.equals("")) {
                        display.screenState = 11;
                    } else {
                        GameState.current = 6;
                        display.menuIndex = 0;
                        navigator.open(1, true);
                        isGameOver = true;
                    }
                } else {
                    GameState.current = 6;
                    display.menuIndex = 0;
                    navigator.open(1, true);
                    isGameOver = true;
                }

                isQualified = true;
                break;
            }

            // This branch is reached only when every earlier slot was filled, because a null slot
            // breaks out first. Example with five slots, the lowest holding 100: a score of 150
            // overwrites it and is sorted upward, while a score of 50 leaves the table unchanged
            // but still navigates and saves.
            if (i == entries[_level].length - 1) {
                if (entries[_level][i].points < points) {
                    entries[_level][i].name = _name;
                    entries[_level][i].points = points;
                }

                if (_level == 0) {
                    if ((GameMIDlet.onlineMode.equals("true"))
                            && (GameMIDlet.onlineId != null)
                            && !GameMIDlet.onlineId.equals("")) {
                        display.screenState = 11;

                    } else {
                        GameState.current = 6;
                        display.menuIndex = 0;
                        navigator.open(1, true);
                        isGameOver = true;
                    }
                } else {
                    GameState.current = 6;
                    display.menuIndex = 0;
                    navigator.open(1, true);
                    isGameOver = true;
                }

                isQualified = true;
            }
        }

        // Swaps any pair of non-null slots that is out of order, giving descending points. Equal
        // points are not swapped, so the older entry stays ahead. Example: [500, 300, 200, 400]
        // becomes [500, 400, 200, 300] at i = 1 and [500, 400, 300, 200] at i = 2.
        for (int i = 0; i < entries[_level].length; i++) {
            for (int j = i + 1; j < entries[_level].length; j++) {
                if ((entries[_level][i] != null)
                        && (entries[_level][j] != null)) {
                    if (entries[_level][i].points < entries[_level][j].points) {
                        final ScoreEntry temp = entries[_level][i];
                        entries[_level][i] = entries[_level][j];
                        entries[_level][j] = temp;
                    }
                }
            }
        }

        if (isQualified) {
            saveScores();
        }
    }

    /**
     * method to paint the local highscores or the online ranking for the given state.
     */
    public final void paintEntries(Graphics g, int STATE) {
        // Draws a title, column headers and rows. States 6 and 8 show the local table and states 7
        // and 9 show the online ranking, each only when host.mode matches (1 for 6 and 7, 2 for 8
        // and 9).
        int centerX = AppDisplay.screenWidth / 2;
        int centerY = AppDisplay.screenHeight / 2;

        int TABLE_WIDTH = 0;
        int x = 0;
        int tblY = 0;
        int y = 8;
        String title;

        ScreenBase.font
                .setStyle(ScreenBase.titleStyle);

        final int fontHeight = ScreenBase.font.getHeight();

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);

        final int fontHeightNormal = ScreenBase.font.getHeight();
        final String nameSample = "lorem";
        final String scoreSample = "99999";
        // Rows start below the title line and one blank normal-height line, so the headers sit at
        // y + fontHeight + fontHeightNormal and row c sits at tblY + fontHeightNormal * c.
        tblY += y + fontHeight
                + (fontHeightNormal << 1);

        // The table is a 30% gap plus the widths of the two sample strings, and it is centred.
        // Example: on a 240-pixel screen with both samples 30 pixels wide, the gap is 72,
        // TABLE_WIDTH is 132 and x is (240 - 132) >> 1 = 54.
        int NAME_TABLE_WIDTH = AppDisplay.screenWidth * 3 / 10;
        TABLE_WIDTH += NAME_TABLE_WIDTH
                + ScreenBase.font.stringWidth(nameSample)
                + ScreenBase.font.stringWidth(scoreSample);
        x = AppDisplay.screenWidth - TABLE_WIDTH;
        x = x >> 1;

        title = null;

        int langKey = 0;

        // The local table title uses label 49 in online mode with a non-empty id, and label 18
        // otherwise. The ranking title uses label 52.
        if ((GameMIDlet.onlineMode.equals("true"))
                && (GameMIDlet.onlineId != null)
                && !GameMIDlet.onlineId.equals("")) {
            langKey = 49;
        } else {
            langKey = 18;
        }

        if ((STATE == 6 && host.mode.getValue() == 1)
                || (STATE == 8 && host.mode.getValue() == 2)) {
            if (STATE == 6
                    && host.mode.getValue() == 1) {
                title = ((MenuScreen) host).getLabel(
                        langKey);
            } else {
                title = ((MenuScreen) host).getLabel(
                        langKey);
            }
        } else if ((STATE == 7 && host.mode
                .getValue() == 1)
                || (STATE == 9 && host.mode
                .getValue() == 2)) {
            title = ((MenuScreen) host).getLabel(
                    52);
        }

        ScreenBase.font
                .setStyle(ScreenBase.titleStyle);
        ScreenBase.font
                .drawString(g, title, AppDisplay.screenWidth / 2, y, Graphics.TOP
                        | Graphics.HCENTER);

        ScreenBase.font
                .setStyle(ScreenBase.textStyle);

        final String nameTitle = ((MenuScreen) host)
                .getLabel(38);
        final int nameTitleWidth = ScreenBase.font
                .stringWidth(nameTitle);
        final String scoreTitle = ((MenuScreen) host)
                .getLabel(46);
        final int scoreTitleWidth = ScreenBase.font.stringWidth(scoreTitle);

        // Each header is centred over its sample-width column. The score column begins after the
        // name sample and the 30% gap.
        final int nameTitleX = x
                + ((ScreenBase.font.stringWidth(nameSample) - nameTitleWidth) >> 1);
        final int scoreTitleX = x
                + ScreenBase.font.stringWidth(nameSample) + NAME_TABLE_WIDTH
                + ((ScreenBase.font.stringWidth(scoreSample) - scoreTitleWidth) >> 1);

        ScreenBase.font
                .drawString(
                        g,
                        nameTitle,
                        nameTitleX,
                        y + fontHeight + fontHeightNormal,
                        Graphics.TOP | Graphics.LEFT);
        ScreenBase.font
                .drawString(
                        g,
                        scoreTitle,
                        scoreTitleX,
                        y + fontHeight + fontHeightNormal,
                        Graphics.TOP | Graphics.LEFT);

        // The table is drawn unless a local state has an empty first slot, or a ranking state has
        // a zero rank count. Because slots fill from the front, an empty slot 0 means an empty
        // table.
        if (((STATE != 6 && STATE != 8) || (entries[0][0] != null))
                && ((STATE != 7 && STATE != 9) || (display.rankList.count != 0))) {
            if ((STATE == 6) && (host.mode.getValue() == 1)
                    || (STATE == 8)
                    && (host.mode.getValue() == 2)) {
                for (int c = 0; c < entries[0].length; c++) {
                    if (entries[0][c] != null) {
                        ScreenBase.font.setStyle(ScreenBase.textStyle);
                        ScreenBase.font.drawString(g,
                                entries[0][c].name, nameTitleX
                                        + (nameTitleWidth >> 1),
                                tblY + fontHeightNormal * c, Graphics.TOP
                                        | Graphics.HCENTER);
                        // Points are right-aligned to the table's right edge by subtracting their
                        // width and drawing left-anchored.
                        int pointsX = x + TABLE_WIDTH;
                        pointsX -= ScreenBase.font
                                .stringWidth(entries[0][c].points + "");
                        ScreenBase.font.drawString(g, entries[0][c].points
                                + "", pointsX, tblY + fontHeightNormal
                                * c, Graphics.TOP | Graphics.LEFT);
                    }
                }

                if (STATE == 8) {
                    display.drawSoftKeys(-1, 7, g);
                } else if (STATE == 6) {
                    // isGameOver is set when a name is committed and cleared when the player
                    // leaves a table, so it selects the soft keys until then.
                    if (isGameOver == true) {
                        display.drawSoftKeys(-1, 7, g);
                    } else {
                        display.drawSoftKeys(-1, 1, g);
                    }
                }
            } else if (((STATE == 7) && (host.mode
                    .getValue() == 1))
                    || ((STATE == 9) && (host.mode
                    .getValue() == 2))) {
                // Rows are listed only when rankStatus is "YES", and only up to rankList.count.
                // Any other status is shown as text on a black screen instead.
                if (Config.rankStatus.equals("YES")) {
                    for (int c = 0; c < display.rankList.entries.length; c++) {
                        if (display.rankList.entries[c] != null) {
                            if (c < display.rankList.count) {
                                ScreenBase.font.setStyle(ScreenBase.textStyle);
                                ScreenBase.font.drawString(g,
                                        display.rankList.entries[c].name, x, tblY
                                                + fontHeightNormal * c, Graphics.TOP
                                                | Graphics.LEFT);
                                int pointsX = x + TABLE_WIDTH;
                                pointsX -= ScreenBase.font
                                        .stringWidth(display.rankList.entries[c].points
                                                + "");
                                ScreenBase.font.drawString(g,
                                        display.rankList.entries[c].points + "", pointsX,
                                        tblY + fontHeightNormal * c,
                                        Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }

                    if (STATE == 9) {
                        display.drawSoftKeys(-1, 7, g);
                    } else if (STATE == 7) {
                        display.drawSoftKeys(-1, 1, g);
                    }
                } else {
                    g.setColor(0x000000);

                    g.fillRect(0, 0, AppDisplay.screenWidth, AppDisplay.screenHeight);
                    ScreenBase.font.setStyle(ScreenBase.textStyle);
                    ScreenBase.font.drawString(g, Config.rankStatus, AppDisplay.screenWidth >> 1,
                            AppDisplay.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);

                    if (STATE == 9) {
                        display.drawSoftKeys(-1, 7, g);
                    } else if (STATE == 7) {
                        display.drawSoftKeys(-1, 1, g);
                    }
                }
            }
        } else {
            // An empty table gets the centred text 43 for local states, or for ranking states when
            // rankStatus is "YES". Any other ranking status is word-wrapped to the screen width in
            // textBox and centred vertically by its line count.
            if (((Config.rankStatus.equals("YES")) && ((STATE == 7) || (STATE == 9))) ||
                    ((STATE == 6) || (STATE == 8))) {
                ScreenBase.font.setStyle(ScreenBase.textStyle);
                y = centerY - ScreenBase.font.getHeight();
                ScreenBase.font.drawString(g,
                        ScreenBase.texts.get(43), centerX, y,
                        Graphics.TOP | Graphics.HCENTER);

                if ((STATE == 6)
                        || (STATE == 7)) {
                    if (isGameOver == true) {
                        display.drawSoftKeys(-1, 7, g);
                    } else {
                        display.drawSoftKeys(-1, 1, g);
                    }
                } else {
                    display.drawSoftKeys(-1, 7, g);
                }
            } else {
                g.setColor(0x000000);
                g.fillRect(0, 0, AppDisplay.screenWidth, AppDisplay.screenHeight);
                ScreenBase.font.setStyle(ScreenBase.textStyle);
                ScreenBase.textBox
                        .setText(ScreenBase.font,
                                Config.rankStatus,
                                AppDisplay.screenWidth);
                ScreenBase.textBox.paint(g, (AppDisplay.screenWidth - ScreenBase.textBox.getWidth()) >> 1,
                        (AppDisplay.screenHeight - ScreenBase.textBox.getLineCount()
                                * ScreenBase.textBox.getLineHeight()) >> 1,
                        Graphics.TOP | Graphics.HCENTER);

                if ((STATE == 6)
                        || (STATE == 7)) {
                    display.drawSoftKeys(-1, 1, g);
                } else {
                    display.drawSoftKeys(-1, 7, g);
                }
            }
        }
    }

    /**
     * method to load the highscore from rms
     */
    public final void loadScores() {
        // Reading restarts at position 0 of record 1. A null record means nothing is stored yet.
        MenuScreen.readPos = 0;
        boolean firstStart = (MenuScreen.recordData = MenuScreen
                .loadRecord(1)) == null;

        if (!firstStart) {
            // The read order is setting flag, counter, timer, then one name and points pair per
            // slot. It must match the write order in saveScores.
            AppDisplay.settingFlag = MenuScreen.readSettingFlag();
            AppDisplay.storedCounter = MenuScreen.readLong();
            AppDisplay.timer = MenuScreen.readLong();
            for (int i = 0; i <= 0; i++) {
                for (int j = 0; j < entries[0].length; j++) {
                    final String name = MenuScreen.readString();
                    final long points = MenuScreen.readLong();

                    // Empty names, which saveScores writes for unused slots, leave the slot null.
                    // Slots already filled are not overwritten, so calling this again keeps the
                    // entries in memory.
                    if (!name.equals("")
                            && (entries[i][j] == null)) {
                        entries[i][j] = new ScoreEntry();
                        entries[i][j].name = name;
                        entries[i][j].points = points;
                    }
                }
            }
        } else {
            System.out.println("Unable to load");
            // With no stored record, only already-created entries are blanked. After the
            // constructor every slot is still null, so nothing changes there.
            for (int i = 0; i <= 0; i++) {
                for (int j = 0; j < entries[0].length; j++) {
                    if (entries[i][j] != null) {
                        entries[i][j].name = null;
                        entries[i][j].points = 0;
                    }
                }
            }
        }
    }

    /**
     * Only clears the in-memory timer. It reaches storage with the next saveScores.
     */
    public static void resetTimer() {
        AppDisplay.timer = 0;
    }

    /**
     * method to save the highscore into rms
     */
    public final void saveScores() {
        // Rebuilds the whole record in a fresh 512-byte buffer in the same order loadScores reads
        // it, then stores it as record 1.
        MenuScreen.writePos = 0;
        MenuScreen.writeBuffer = new byte[512];
        MenuScreen.writeSettingFlag(AppDisplay.settingFlag);
        MenuScreen.writeLong(AppDisplay.storedCounter);
        MenuScreen.writeLong(AppDisplay.timer);

        for (int i = 0; i <= 0; i++) {
            for (int j = 0; j < entries[0].length; j++) {
                if (entries[i][j] != null) {
                    MenuScreen.writeString(entries[i][j].name);
                    MenuScreen.writeLong(entries[i][j].points);
                } else {
                    // Unused slots are written as an empty name with 0 points, so every slot
                    // occupies a position and loadScores stays aligned.
                    MenuScreen.writeString("");
                    MenuScreen.writeLong(0L);
                }
            }
        }

        MenuScreen.saveRecord(1, MenuScreen.writeBuffer);
    }
}
