package app.util;

/**
 * Arithmetic helpers for layout values.
 */
@SuppressWarnings("unused")
public class LayoutMath {
    /**
     * Subtracts start and margin from end.
     *
     * @param margin the margin to subtract
     * @param start  the start value
     * @param end    the end value
     * @return end minus start minus margin
     */
    public static float remainder(float margin, float start, float end) {
        var value = start;
        var next = end;
        // remainder(2, 10, 30) gives 30 - 10 - 2 = 18; the result goes negative once start plus
        // margin passes end.
        var delta = next - value - margin;
        return delta;
    }

    /**
     * Scales a value by numerator / denominator and rounds the result.
     */
    public static int scaleRound(float scaled, float numerator, float denominator) {
        // Divides first: scaleRound(10, 3, 4) is 10 * 0.75 = 7.5, which Math.round takes up to 8.
        var rawFloat = scaled * (numerator / denominator);
        return Math.round(rawFloat);
    }
}
