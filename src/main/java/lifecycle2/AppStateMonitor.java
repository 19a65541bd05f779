/*
 * Turns app-level signals into an RxJava stream of foreground and background states. Each
 * subscription builds its own StateTracker, which listens to activity starts, memory-trim
 * callbacks and screen on/off broadcasts, and emits FOREGROUND or BACKGROUND to the subscriber's
 * emitter when its state changes. The listener is set before the tracker registers, and disposal
 * unregisters all three sources on the main thread before clearing the listener.
 */
package lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import java.util.concurrent.atomic.AtomicBoolean;

import app.activity.NoOpActivityCallbacks;
import app.config.AppState;
import app.logging.Logger;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

public class AppStateMonitor implements ObservableOnSubscribe<AppState> {

    /**
     * Holds only the application and logger to copy; this instance is not registered, since
     * subscribe builds a fresh tracker from those two values.
     */
    private StateTracker monitor;

    private AppStateMonitor(Application application, Logger logger) {
        this.monitor = new StateTracker(application, logger);
    }

    @Override
    public void subscribe(final ObservableEmitter<AppState> emitter) throws Exception {
        // A new tracker per subscriber keeps the state and first-launch flag separate for each
        // subscription.
        final StateTracker tracker = new StateTracker(monitor.application, monitor.logger);
        // Setting the listener before register means the first callback that changes state already
        // has an emitter to reach.
        tracker.setListener(emitter);
        tracker.register();
        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                tracker.unregister();
                tracker.setListener(null);
            }
        });
    }

    public static Observable<AppState> create(Application application, Logger logger) {
        return Observable.create(new AppStateMonitor(application, logger));
    }

    private class StateTracker {
        private final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityTracker();
        private final ComponentCallbacks2 componentCallbacks = new MemoryCallbacks();
        private final BroadcastReceiver screenReceiver = new ScreenStateReceiver();
        /**
         * True until the first activity start; compareAndSet lets only one call take the
         * first-launch branch.
         */
        private final AtomicBoolean firstLaunch = new AtomicBoolean(true);
        private final Application application;
        private final Logger logger;
        private AppState state = AppState.BACKGROUND;
        private Emitter<? super AppState> listener;

        /**
         * Sets and emits BACKGROUND unconditionally; callers check isInForeground first, so
         * repeated signals do not emit duplicates.
         */
        private void moveToBackground() {
            logger.logDebug("AppStateMonitor", "onAppDidEnterBackground");
            state = AppState.BACKGROUND;
            if (listener != null) {
                listener.onNext(state);
            }
        }

        private void moveToForeground() {
            logger.logDebug("AppStateMonitor", "onAppDidEnterForeground");
            state = AppState.FOREGROUND;
            if (listener != null) {
                listener.onNext(state);
            }
        }

        private boolean isInBackground() {
            return state == AppState.BACKGROUND;
        }

        private boolean isInForeground() {
            return state == AppState.FOREGROUND;
        }

        public void register() {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            application.registerComponentCallbacks(componentCallbacks);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            application.registerReceiver(screenReceiver, filter);
        }

        /**
         * Mirrors register; unregisterReceiver throws IllegalArgumentException if the receiver was
         * not registered, so call this only after register.
         */
        public void unregister() {
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
            application.unregisterComponentCallbacks(componentCallbacks);
            application.unregisterReceiver(screenReceiver);
        }

        public void setListener(Emitter<? super AppState> listener) {
            this.listener = listener;
        }

        private StateTracker(Application application, Logger logger) {
            this.application = application;
            this.logger = logger;
        }

        private class ActivityTracker extends NoOpActivityCallbacks {

            @Override
            public void onActivityStarted(Activity activity) {
                logger.logDebug("AppStateMonitor", "onActivityStarted");
                // Example: the first start, with state BACKGROUND, takes this branch and emits
                // FOREGROUND; later starts emit only if a trim or screen-off has moved state back
                // to BACKGROUND.
                if (firstLaunch.compareAndSet(true, false)) {
                    moveToForeground();
                } else {
                    logger.logDebug("AppStateMonitor", "activityStarted, notFirstLaunch");
                    if (isInBackground()) {
                        moveToForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                logger.logDebug("AppStateMonitor", "onActivityStopped");
            }
        }

        private class MemoryCallbacks implements ComponentCallbacks2 {

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }

            @Override
            public void onTrimMemory(int level) {
                logger.logDebug("AppStateMonitor", "onTrimMemory");
                // TRIM_MEMORY_UI_HIDDEN and higher levels mean the UI is no longer visible, so
                // UI_HIDDEN or TRIM_MEMORY_COMPLETE while FOREGROUND emits BACKGROUND, while the
                // lower TRIM_MEMORY_RUNNING_LOW is ignored.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && isInForeground()) {
                    moveToBackground();
                }
            }
        }

        private class ScreenStateReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off counts as background and screen on as foreground; other actions are
                // ignored, and the state checks keep repeated broadcasts from emitting twice.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    logger.logDebug("AppStateMonitor", "onReceive screenOff");
                    if (isInForeground()) {
                        moveToBackground();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    logger.logDebug("AppStateMonitor", "onReceive screenOn");
                    if (isInBackground()) {
                        moveToForeground();
                    }
                }
            }
        }
    }
}
