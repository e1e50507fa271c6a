package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppDisplay;

/** The MIDlet that the host starts. */
public class GameMIDlet extends MIDlet {

    /** The JAD's Online-Mode, "false" when it has none. */
    public static String onlineMode = "false";

    public static String onlineId;

    /** The ranking server's address, the JAD's Rank-URL. */
    public static String rankUrl;

    private AppDisplay display;

    protected void startApp() {
        if (display == null) {
            // Properties are read and the loop thread started only on the first start; a start
            // after a pause keeps the running canvas.
            final String mode = getAppProperty("Online-Mode");
            onlineMode = mode == null ? "false" : mode;
            onlineId = getAppProperty("Online-Id");
            rankUrl = getAppProperty("Rank-URL");
            display = new AppDisplay();
            new Thread(display).start();
        }
        // Runs on every start, so a resumed MIDlet shows the canvas again.
        Display.getDisplay(this).setCurrent(display);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
