/*
 * Callbacks for showing a message with a lifecycle presenter, and for dismissing it.
 */
package app.ui;

import app.lifecycle.LifecycleCallbacks;

/**
 * Listens for UI updates
 */

public interface SettingsActionListener {

    void onShow(String message, LifecycleCallbacks presenter);

    void onDismiss();

}
