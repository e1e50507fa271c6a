/*
 * Loads key=text lines from a resource into a table with integer keys. It also offers readLines,
 * which RankList uses to split an HTTP answer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/** The game's texts, read from a resource of key=text lines. */
public class Texts {

    private final Hashtable table = new Hashtable();

    public Texts(String resource) {
        try {
            final Vector lines = readLines(getClass().getResourceAsStream(resource));
            for (int i = 0; i < lines.size(); i++) {
                final String line = (String) lines.elementAt(i);
                final int eq = line.indexOf('=');
                // Lines with no '=', or starting with it, are skipped. A key that is not a number
                // throws and ends the reading, keeping the pairs already stored.
                if (eq > 0) {
                    table.put(new Integer(Integer.parseInt(line.substring(0, eq))),
                            line.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            System.out.println("Unable to read " + resource);
        }
    }

    /** The stream's UTF-8 text, a trimmed line an element; the stream is closed. */
    public static Vector readLines(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads byte by byte to the end before decoding, so multi-byte UTF-8 characters are never
        // split.
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        final String all = new String(out.toByteArray(), "UTF-8");
        final Vector lines = new Vector();
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end == -1) {
                end = all.length();
            }
            // trim also drops a \r before the \n. A trailing newline adds no empty line, because
            // the loop stops at the end of the text.
            lines.addElement(all.substring(start, end).trim());
            start = end + 1;
        }
        return lines;
    }

    public String get(int key) {
        // Null for a missing key.
        return (String) table.get(new Integer(key));
    }
}
