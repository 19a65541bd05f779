/*
 * Dagger-style Factory for Clock: create returns one shared instance, built when the holder class
 * first loads, while each get or provideClock call builds a new wall clock and checks it for null.
 */
package clock;

import app.di.internal.Preconditions;
import dagger.internal.Factory;

public final class ClockProvider implements Factory<Clock> {

    public static ClockProvider create() {
        return SingletonHolder.INSTANCE;
    }

    public static Clock provideClock() {
        return Preconditions.requireNonNullWithMessage(ClockFactory.createSystemClock(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Clock get() {
        return provideClock();
    }

    private static final class SingletonHolder {
        private static final ClockProvider INSTANCE = new ClockProvider();
    }
}
