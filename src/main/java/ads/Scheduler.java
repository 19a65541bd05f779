package ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {

    private Timer timer;

    /**
     * Created lazily, so schedule works again after cancel.
     */
    private void ensureTimer() {
        if(timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Timer.cancel discards every pending task and ends the timer thread.
     */
    public void cancel() {
        Timer timer = this.timer;
        if(timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }

    /**
     * time is in seconds. For example, 1.5 becomes 1500 ms, and fractions of a millisecond are
     * truncated. The task is posted to the main looper, as its callers touch views and listeners.
     */
    public void schedule(final Runnable task, float time) {
        ensureTimer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(task);
            }
        }, (long) (time * 1000));
    }
}
