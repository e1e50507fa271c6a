package unnamed;

/** 1 for the main menu, 2 for the menu of a paused round. */
public class Mode {

    /**
     * MenuScreen's Play starts a new round only while this is 1.
     */
    public int value = 1;

    public int getValue() {
        return value;
    }
}
