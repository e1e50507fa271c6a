/*
 * Shows the three menu items or, when GameState.current is 6 to 9, hands painting to the
 * high-score screen's tables; keys move the selection, start or resume a round, or open a table.
 * Opening the online ranking first fetches it through RankList. It also holds the record-store
 * access and two byte cursors: the read helpers walk recordData from readPos and the write helpers
 * fill writeBuffer from writePos. Both use the same big-endian, length-prefixed layout, so a
 * caller sets the array and position before a sequence of calls.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** The menu: Play, High scores and Online ranking, and the tables that the last two open. */
public class MenuScreen extends ScreenBase {

    private static final String STORE = "game";

    /** The text keys of the items. */
    private static final int[] ITEMS = {2, 18, 52};

    /**
     * Cursor into recordData for the read helpers; each read advances it past the bytes it took.
     */
    public static int readPos;

    public static byte[] recordData;

    public static int writePos;

    public static byte[] writeBuffer;

    public HighScoreScreen highScoreScreen;

    private final AppDisplay display;

    public MenuScreen(AppDisplay display) {
        this.display = display;
    }

    public String getLabel(int key) {
        return texts.get(key);
    }

    public void paint(Graphics g) {
        if (GameState.current >= 6 && GameState.current <= 9) {
            highScoreScreen.paintEntries(g, GameState.current);
            return;
        }
        // Centres the items two lines apart. With height 320 and lineHeight 20, top is (320 - 120)
        // >> 1 = 100 and the items sit at 100, 140 and 180.
        final int top = (AppDisplay.screenHeight - ITEMS.length * AppDisplay.lineHeight * 2) >> 1;
        for (int i = 0; i < ITEMS.length; i++) {
            font.setStyle(i == display.menuIndex ? titleStyle : textStyle);
            font.drawString(g, getLabel(ITEMS[i]), AppDisplay.screenWidth >> 1,
                    top + i * AppDisplay.lineHeight * 2, Graphics.TOP | Graphics.HCENTER);
        }
        display.drawSoftKeys(5, -1, g);
    }

    public void keyPressed(int keyCode, int action) {
        // While a table is shown, every key other than the two soft keys is ignored.
        if (GameState.current >= 6) {
            // a table: a soft key goes back to the items
            if (keyCode == AppDisplay.KEY_LEFT_SOFT || keyCode == AppDisplay.KEY_RIGHT_SOFT) {
                GameState.current = 0;
                HighScoreScreen.isGameOver = false;
            }
        } else if (action == Canvas.UP) {
            // Adding the length keeps the operand positive: from 0 this gives (0 + 2) % 3 = 2, the
            // last item.
            display.menuIndex = (display.menuIndex + ITEMS.length - 1) % ITEMS.length;
        } else if (action == Canvas.DOWN) {
            display.menuIndex = (display.menuIndex + 1) % ITEMS.length;
        } else if (keyCode == AppDisplay.KEY_LEFT_SOFT || action == Canvas.FIRE) {
            if (display.menuIndex == 0) {
                // mode 2 resumes the paused round
                if (mode.getValue() == 1) {
                    display.round.start();
                }
                new Navigator().open(2, false);
            } else if (display.menuIndex == 1) {
                GameState.current = mode.getValue() == 1 ? 6 : 8;
            } else {
                // The fetch finishes before the state changes, so the first paint of 7 or 9
                // already has the answer or the error message.
                display.rankList.read();
                GameState.current = mode.getValue() == 1 ? 7 : 9;
            }
        }
    }

    public static void drawCaret(Graphics g, int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    /** The record with this id from the game's record store, or null when it is missing. */
    public static byte[] loadRecord(int id) {
        // Opening with create true makes an empty store when none exists. A missing id makes
        // getRecord throw a RecordStoreException subclass, so that case also gives null.
        try {
            final RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                return store.getRecord(id);
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public static void saveRecord(int id, byte[] data) {
        try {
            final RecordStore store = RecordStore.openRecordStore(STORE, true);
            // Record ids start at 1, and empty records are added until the id exists. Saving id 2
            // into a new store adds ids 1 and 2, then overwrites 2.
            while (store.getNextRecordID() <= id) {
                store.addRecord(null, 0, 0);
            }
            store.setRecord(id, data, 0, data.length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Unable to save: " + e);
        }
    }

    public static boolean readSettingFlag() {
        return recordData[readPos++] != 0;
    }

    public static long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Big-endian over eight bytes, matching writeLong: bytes 0,0,0,0,0,0,1,2 give 258.
            value = (value << 8) | (recordData[readPos++] & 0xff);
        }
        return value;
    }

    public static String readString() {
        // The unsigned length byte allows 0 to 255. The cursor skips the bytes, which are then
        // decoded from behind it: length 3 at readPos 10 reads bytes 11 to 13 and leaves readPos
        // at 14.
        final int length = recordData[readPos++] & 0xff;
        readPos += length;
        return new String(recordData, readPos - length, length);
    }

    public static void writeSettingFlag(boolean flag) {
        writeBuffer[writePos++] = (byte) (flag ? 1 : 0);
    }

    public static void writeLong(long value) {
        for (int i = 56; i >= 0; i -= 8) {
            writeBuffer[writePos++] = (byte) (value >> i);
        }
    }

    public static void writeString(String s) {
        final byte[] bytes = s.getBytes();
        // One length byte, then the bytes in the platform's default encoding, which readString
        // decodes the same way.
        writeBuffer[writePos++] = (byte) bytes.length;
        System.arraycopy(bytes, 0, writeBuffer, writePos, bytes.length);
        writePos += bytes.length;
    }
}
