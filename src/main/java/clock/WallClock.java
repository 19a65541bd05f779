/*
 * Clock reading wall time in epoch milliseconds, which can jump when the device time changes.
 */
package clock;

public class WallClock implements Clock {

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
