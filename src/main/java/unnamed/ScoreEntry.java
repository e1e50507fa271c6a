package unnamed;

/** One row of the local table or of the online ranking. */
public class ScoreEntry {

    /**
     * Both stay null and 0 until the row is filled in.
     */
    public String name;

    public long points;
}
