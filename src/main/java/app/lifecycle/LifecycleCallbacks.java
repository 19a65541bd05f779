/*
 * Four lifecycle hooks for implementers: create, start, pause and destroy.
 */
package app.lifecycle;

public interface LifecycleCallbacks {
    void onCreate();

    void onStart();

    void onPause();

    void onDestroy();
}
