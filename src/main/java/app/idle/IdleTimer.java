/*
 * Dims an activity's screen and schedules it to wake again once a timeout has passed, measured
 * against the idle time that ScreenDimmer reports. start() cancels any running timer, creates a
 * new one and queues a dim task at once. Unless the timeout is -1, it also queues a wake task
 * after the time remaining. Both tasks and the idle-time read go through a private dispatcher that
 * maps negative codes to ScreenDimmer calls, posting dim changes to the main looper. stop() calls
 * resume() when dimmed, then cancels and drops the timer; after that only start() schedules
 * anything again.
 */
package app.idle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.display.ScreenDimmer;
import app.settings.ExtraBundle;
import app.settings.Transformer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class IdleTimer {
    private final Transformer dispatcher;
    /**
     * Wake delay counted from the reported idle time; -1 disables the scheduled wake in start().
     */
    private int timeoutMillis;
    /**
     * Null after stop(), in which case resume() schedules nothing until start() creates a new
     * timer.
     */
    private Timer timer = new Timer();
    /**
     * Set by start() and cleared by resume(); stop() reads it to decide whether to call resume()
     * first.
     */
    private boolean dimmed;

    public IdleTimer(Activity activity) {
        // Default timeout of one minute, 60000 ms.
        this(activity, 1 * 60 * 1000);
    }

    public IdleTimer(Activity activity, int timeoutMillis) {

        dispatcher = new ActivityDispatcher(activity);
        this.timeoutMillis = timeoutMillis;

    }

    private int getIdleTime() {

        // Code -5 makes the dispatcher fill the bundle with ScreenDimmer's idle time,
        // synchronously on the calling thread.
        return dispatcher.transform(-5, new ExtraBundle()).getInt();
    }

    public void stop() {

        if (dimmed)
            resume();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public void resume() {

        dimmed = false;

        // Runs on the timer thread with zero delay; the dispatcher then posts the actual wake to
        // the main looper.
        if (timer != null) timer.schedule(new WakeTask(dispatcher), 0);

    }

    public void start() {

        dimmed = true;

        // A cancelled java.util.Timer rejects new tasks, so each start() builds a fresh one.
        if (timer != null) timer.cancel();

        timer = new Timer();

        timer.schedule(new DimTask(dispatcher), 0);

        if (-1 != timeoutMillis) {

            final int idleTime = getIdleTime();

            // Time left until the timeout, or zero once it has been reached. With
            // timeout 60000 and idle 20000 the delay is 40000; with idle 70000 it is 0.
            final int delay = idleTime < timeoutMillis ? timeoutMillis - idleTime : 0;

            timer.schedule(new WakeTask(dispatcher), delay);
        }

    }

    // Codes: -5 reads the idle time, -4 wakes the screen, -3 dims it.
    private static class ActivityDispatcher implements Transformer {

        /**
         * Weak so the dispatcher does not keep the activity alive; get() may return null once it
         * is collected, and that null is handed to ScreenDimmer unchanged.
         */
        private final WeakReference<Activity> activityRef;
        private final Handler handler;

        private ActivityDispatcher(Activity activity) {
            activityRef = new WeakReference<>(activity);
            // Bound to the main looper so dim and wake calls made from the timer thread run on the
            // UI thread.
            handler = new Handler(Looper.getMainLooper());

        }

        @Override
        public ExtraBundle transform(int code, ExtraBundle params) {

            switch (code) {

                case -5:
                    params.putInt(ScreenDimmer.getIdleTime(activityRef.get()));
                    break;
                case -4:
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ScreenDimmer.setDimmed(activityRef.get(), false);
                        }
                    });
                    break;
                case -3:
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ScreenDimmer.setDimmed(activityRef.get(), true);
                        }
                    });
                    break;
            }


            // Returns the bundle it was given; the timer tasks pass null, which only the -5 case
            // would dereference.
            return params;
        }
    }

    private static class DimTask extends TimerTask {

        private final Transformer listener;

        DimTask(Transformer listener) {
            this.listener = listener;
        }

        @Override
        public void run() {

            if (null != listener) listener.transform(-3, null);

        }
    }

    private static class WakeTask extends TimerTask {

        private final Transformer listener;

        WakeTask(Transformer listener) {
            this.listener = listener;
        }

        @Override
        public void run() {

            if (null != listener) listener.transform(-4, null);
        }
    }

}
