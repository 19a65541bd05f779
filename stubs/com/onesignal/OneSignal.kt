// Stand-in for com.onesignal.OneSignal (OneSignal push SDK 4.x). Written from the callers
// (DrumApplication.initOneSignal): no push service runs here, so the calls only keep the settings.
package com.onesignal

import android.content.Context

object OneSignal {

    private var appContext: Context? = null

    private var unsubscribeWhenDisabled = false

    @JvmStatic
    fun initWithContext(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) {
        unsubscribeWhenDisabled = set
    }
}
