package clock;

import app.di.internal.b_2;
import app.di.internal.d_2;

public final class ClockProvider implements b_2<Clock> {

    public static ClockProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call creates a new WallClock; only the provider is shared.
     */
    public static Clock provideClock() {
        return d_2.c(ClockFactory.createSystemClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideClock();
    }

    /**
     * The holder is loaded, and INSTANCE created, on first create().
     */
    private static final class SingletonHolder {
        private static final ClockProvider INSTANCE = new ClockProvider();
    }
}
