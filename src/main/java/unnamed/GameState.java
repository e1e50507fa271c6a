package unnamed;

/**
 * MenuScreen paints a table for 6 to 9, and its key handler treats every value from 6 up as a
 * table.
 */
public class GameState {

    /**
     * What the menu shows: 0 its items, 6/7 the local table/ranking in mode 1, 8/9 in mode 2.
     */
    public static int current = 0;
}
