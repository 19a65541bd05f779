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

    public StickPoint() {
    }

    /** A copy of [other] (its stick points copied too). */
    public StickPoint(StickPoint other) {
        imageX = other.imageX;
        imageY = other.imageY;
        imageZ = other.imageZ;
        stickX = other.stickX == null ? null : other.stickX.clone();
        stickY = other.stickY == null ? null : other.stickY.clone();
        dotX = other.dotX;
        dotY = other.dotY;
        dotZ = other.dotZ;
    }
}
