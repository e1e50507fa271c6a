/*
 * Holds one shared constant, a line spacing of 2.
 */
package unnamed;

public class Constants {

    public static final int LINE_SPACE = 2;
}
