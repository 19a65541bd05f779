/*
 * Base for libGDX Android activities that hold a game of type T and share a few helpers. It can
 * show the exit dialog on the UI thread, show non-empty messages, and reach the config helper kept
 * by the application object.
 */
package com.dradario.android;

import android.text.TextUtils;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dradario.common.TrackerProvider;
import com.dradario.core.BaseGame;
import com.dradario.custoppromos.helper.ConfigHelper;
import com.dradario.exit_dialog.AppId;
import com.dradario.exit_dialog.ExitDialogCallback;
import com.dradario.exit_dialog.ExitDialogFeature;
import com.dradario.exit_dialog.ExitDialogs;
import com.dradario.realdrum.DrumApplication;
import com.dradario.util.ui.UiHelper;

public abstract class BaseActivity<T extends BaseGame> extends AndroidApplication {
    public T game;

    /**
     * Synchronized, and skipped once the activity is finishing, so no dialog is queued for an
     * activity being torn down. runOnUiThread moves the dialog work onto the main thread, whatever
     * thread calls this.
     */
    protected final synchronized void showExitDialog(final ExitDialogFeature exitDialogFeature) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            public final void run() {
                ExitDialogs.show(BaseActivity.this, ExitDialogs.getMarket("google_play"), AppId.GUITAR_FREE, exitDialogFeature, new ExitDialogCallback(TrackerProvider.getTracker()) {
                });
            }
        });
    }

    protected void showMessage(String message) {
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(message)) {
            UiHelper.showMessage(this, message);
        }
    }

    public final T getGame() {
        return this.game;
    }

    protected final ConfigHelper getConfigHelper() {
        // Casts the Application, so the activity must run inside a DrumApplication or this throws
        // ClassCastException.
        return ((DrumApplication) getApplication()).getConfigHelper();
    }
}
