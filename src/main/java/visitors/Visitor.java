package visitors;

/**
 * Plain data for one visitor row; all fields are display strings.
 */
public class Visitor {

    public String name, number, profile, time;
}
