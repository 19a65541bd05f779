/*
 * Pairs an activity with a lifecycle event type, holding the activity weakly so stored events do
 * not keep it alive.
 */
package lifecycle2;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityEvent {
    public final WeakReference<Activity> activity;
    public final EventType type;

    public ActivityEvent(Activity activity, EventType type) {
        this.activity = new WeakReference<>(activity);
        this.type = type;
    }

    public enum EventType {
        CREATED,
        RESUMED,
        PAUSED,
        DESTROYED
    }
}
