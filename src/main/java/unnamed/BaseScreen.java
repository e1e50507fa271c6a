package unnamed;

import javax.microedition.lcdui.Canvas;

/** A screen with the in-canvas text input. */
public class BaseScreen extends ScreenBase {

    public boolean cursorVisible;

    /** The typed text; null when no input is open or waiting to be taken. */
    private StringBuffer input;

    private boolean inputOpen;

    public BaseScreen(ScreenBase parent) {
        // The parent's Mode object is shared, not copied, so a change to either one shows in both.
        mode = parent.mode;
    }

    public void setInputText(String s) {
        input = new StringBuffer(s);
        inputOpen = true;
    }

    public boolean hasTextInput() {
        return input != null;
    }

    public String getTypedText() {
        return input.toString();
    }

    public boolean isInputOpen() {
        return inputOpen;
    }

    /** The committed text; the input ends with it. */
    public String getInputResult() {
        // Precondition: hasTextInput() is true, or this throws.
        final String result = input.toString();
        input = null;
        return result;
    }

    /**
     * Typed characters append, Backspace deletes, FIRE or the left soft key commits, and the
     * right soft key leaves to the menu without storing.
     */
    public void keyPressed(int keyCode, int action) {
        if (!inputOpen) {
            return;
        }
        // Every key code from 32 up, digits and space included, is typed as that character; the
        // soft keys and Backspace have negative codes.
        if (keyCode >= ' ') {
            input.append((char) keyCode);
        } else if (keyCode == AppDisplay.KEY_BACKSPACE && input.length() > 0) {
            // Backspace on empty text is ignored.
            input.setLength(input.length() - 1);
        } else if (keyCode == AppDisplay.KEY_LEFT_SOFT || action == Canvas.FIRE) {
            // The text is kept after a commit, so hasTextInput() stays true until getInputResult()
            // takes it.
            inputOpen = false;
        } else if (keyCode == AppDisplay.KEY_RIGHT_SOFT) {
            // Dropping the text makes hasTextInput() false, and the menu opens in mode 1.
            input = null;
            inputOpen = false;
            new Navigator().open(1, true);
        }
    }
}
