/*
 * Fetches the online ranking over HTTP into entries, up to HighScoreScreen.maxEntries rows.
 * Config.rankStatus holds the server's first line or an error text. read sends a plain request and
 * submit posts the id, points and name as three lines. Both go through load, which clears count
 * first, so a failed call shows no rows parsed before it began.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameMIDlet;

/** The online ranking as the ranking server last answered it. */
public class RankList {

    public int count;

    public ScoreEntry[] entries = new ScoreEntry[HighScoreScreen.maxEntries];

    public void read() {
        load(null);
    }

    public void submit(String name, long points, String id) {
        load(id + "\n" + points + "\n" + name);
    }

    /**
     * Asks the server, posting the body when there is one. The answer's first line is its status;
     * "points name" lines follow, best first.
     */
    private void load(String body) {
        count = 0;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(GameMIDlet.rankUrl);
            if (body != null) {
                connection.setRequestMethod(HttpConnection.POST);
                final OutputStream out = connection.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            final InputStream in = connection.openInputStream();
            final Vector lines = Texts.readLines(in);
            // The status is set before the rows are parsed, so a later failure replaces it with
            // text 53.
            Config.rankStatus = (String) lines.elementAt(0);
            for (int i = 1; i < lines.size() && count < entries.length; i++) {
                final String line = (String) lines.elementAt(i);
                final int space = line.indexOf(' ');
                entries[count] = new ScoreEntry();
                // A line with no space makes indexOf give -1 and substring throw; the catch turns
                // this into the error message and keeps the rows already counted.
                entries[count].points = Long.parseLong(line.substring(0, space));
                entries[count].name = line.substring(space + 1);
                count++;
            }
        } catch (Exception e) {
            Config.rankStatus = ScreenBase.texts.get(53);
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
                // not open
            }
        }
    }
}
