package kit;

/**
 * Where an instrument image sits (x, y, z order) in a stick style, the points the sticks hit and
 * the position of its dot.
 */
public class StickPoint {
    public int imageX;
    public int imageY;
    public int imageZ;
    public int[] stickX;
    public int[] stickY;
    public int dotX;
    public int dotY;
    public int dotZ;
}
