package app.ui;

import app.lifecycle.LifecycleCallbacks;

/**
 * Unlocks a locked kit of the settings screen with a rewarded video: refreshKit asks the Android
 * side (SettingsActionListener) to show it, reporting back to the screen's callbacks; the progress
 * shown meanwhile is dismissed when the video is prepared, fails or closes, and when the screen
 * builds or goes away.
 */
public class SettingsPresenter {

    private static final String IMPRESSION_SOURCE = "settings";

    private final LifecycleCallbacks view;
    private final SettingsActionListener settingsStore;
    private boolean videoPending;

    public SettingsPresenter(LifecycleCallbacks view, SettingsActionListener settingsStore) {
        this.view = view;
        this.settingsStore = settingsStore;
    }

    public void refreshKit() {
        videoPending = true;
        settingsStore.onShow(IMPRESSION_SOURCE, view);
    }

    public void onBuild() {
        dismiss();
    }

    public void onCreate() {
        dismiss();
    }

    public void onPause() {
        dismiss();
    }

    public void onDestroy() {
        dismiss();
    }

    private void dismiss() {
        if (videoPending) {
            videoPending = false;
            settingsStore.onDismiss();
        }
    }
}
