/*
 * Keeps a process-wide flag so that Fyber is started once, however many ad objects call init. init
 * checks its arguments, sets the flag, then starts Fyber with the app id and token and applies
 * fixed settings.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fyber.Fyber;

import java.util.concurrent.atomic.AtomicBoolean;

class FyberInitializer {
    private static final String TAG = FyberInitializer.class.getSimpleName();
    private static AtomicBoolean sIsInited = new AtomicBoolean();

    private FyberInitializer() {
    }

    static boolean isInited() {
        return sIsInited.get();
    }

    static void init(Activity activity, String appId, String securityToken) {
        // Missing activity, app id or token leaves the flag unset, so a later call with complete
        // arguments can still initialize.
        if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(securityToken)) return;
        if (isInited()) return;
        try {
            sIsInited.set(true);
            customiseFyberSettings(Fyber.a(appId, activity).b(securityToken).b());
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from startup is only logged and is not passed to the
            // caller.
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    private static void customiseFyberSettings(Fyber.Settings settings) {
        settings
                .b(false)
                .c(true)
                .a(false);
    }
}
