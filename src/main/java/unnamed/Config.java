package unnamed;

/**
 * rankStatus is "" until the first ranking read ends.
 */
public class Config {

    /** "YES" when the ranking was read, otherwise the message to show. */
    public static String rankStatus = "";
}
