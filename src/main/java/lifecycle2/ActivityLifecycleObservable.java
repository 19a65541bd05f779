/*
 * Exposes application-wide activity lifecycle callbacks as an RxJava stream of ActivityEvent
 * values. Each subscription registers its own ActivityCallbacks with the Application, and that
 * callback forwards created, resumed, paused and destroyed transitions to its observer, while
 * started, stopped and save-state callbacks emit nothing. Disposing the subscription unregisters
 * that callback on the main thread.
 */
package lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ActivityLifecycleObservable extends Observable<ActivityEvent> {

    private final class ActivityCallbacks extends MainThreadDisposable
            implements Application.ActivityLifecycleCallbacks {

        private Observer<? super ActivityEvent> observer;

        public ActivityCallbacks(Observer<? super ActivityEvent> observer) {
            this.observer = observer;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (observer != null)
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.CREATED));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (observer != null)
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.RESUMED));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (observer != null)
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.PAUSED));
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (observer != null)
                observer.onNext(new ActivityEvent(activity, ActivityEvent.EventType.DESTROYED));
        }

        @Override
        protected void onDispose() {
            // Runs when this callbacks object is itself disposed; the subscriber receives a
            // separate disposable that unregisters the same instance.
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    private Application application;
    /**
     * Overwritten by each subscription, so it refers to the most recently subscribed callbacks.
     */
    private ActivityCallbacks listener;

    public ActivityLifecycleObservable(Application application) {
        this.application = application;
    }

    @Override
    protected void subscribeActual(Observer<? super ActivityEvent> observer) {
        final ActivityCallbacks callbacks = new ActivityCallbacks(observer);
        listener = callbacks;
        application.registerActivityLifecycleCallbacks(callbacks);

        // MainThreadDisposable runs onDispose on the main thread, so unregistering happens there
        // even if dispose is called from another thread.
        observer.onSubscribe(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        });
    }

    /**
     * Each call returns a new observable, and every subscriber to it registers its own callbacks
     * with the application.
     */
    public static Observable<ActivityEvent> create(Application application) {
        return new ActivityLifecycleObservable(application);
    }
}
