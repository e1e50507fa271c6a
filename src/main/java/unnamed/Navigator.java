package unnamed;

public class Navigator {

    /** Shows the screen that screenState names; reset takes the menu back to mode 1. */
    public void open(int screen, boolean reset) {
        // This resets the menu's Mode, which screens built from the menu share.
        if (reset) {
            AppDisplay.instance.menu.mode.value = 1;
        }
        AppDisplay.instance.screenState = screen;
    }
}
