/*
 * Plays a fixed sequence of eight hits through the subclass's playSound, one every 0.2 seconds on
 * the shared libGDX Timer. The constructor builds one reusable task per DELAY entry. schedule
 * cancels all pending timer tasks before queueing the steps again.
 */
package app.audio;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

import app.audio2.SoundPlayer;

public abstract class TimedSoundScheduler implements SoundPlayer, Disposable {
    /**
     * Each entry is passed to playSound as the hit number, always at velocity 100.
     */
    private final static int[] DELAY = {0, 2, 3, 3, 2, 8, 6, 4};

    private final ScheduledStep[] steps;

    public TimedSoundScheduler() {
        final int count = DELAY.length;
        steps = new ScheduledStep[count];
        for (int i = 0; i < count; i++) {
            final ScheduledStep step = new ScheduledStep(DELAY[i]);
            steps[i] = step;
        }
    }

    private class ScheduledStep extends Timer.Task {
        final int delay;

        ScheduledStep(final int delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            playSound(delay, 100);
        }
    }

    public void schedule() {
        final Timer instance = Timer.instance();
        instance.clear();
        final int count = DELAY.length;
        for (int i = 0; i < count; i++) {
            final int positionSeconds = i;
            // Step i fires at i × 0.2 s, so the eighth step starts at 1.4 s.
            final float schedulePoint = positionSeconds * 0.2f;
            instance.scheduleTask(steps[i], schedulePoint);
        }
    }
}
