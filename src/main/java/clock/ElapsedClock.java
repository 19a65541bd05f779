/*
 * Clock reading milliseconds since boot, unaffected by changes to wall-clock time.
 */
package clock;

import android.os.SystemClock;

public class ElapsedClock implements Clock {

    @Override
    public long currentTime() {
        return SystemClock.elapsedRealtime();
    }
}
