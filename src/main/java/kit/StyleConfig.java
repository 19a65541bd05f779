package kit;

/**
 * A stick style from data/style.json: its name and one StickPoint per instrument slot.
 */
public class StyleConfig {
    public String name;
    public StickPoint[] stickPoints;
}
