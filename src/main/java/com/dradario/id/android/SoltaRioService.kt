/*
 * A service that refuses binding: onBind returns null, so no client gets a binder.
 */
package com.dradario.id.android

import android.app.Service
import android.content.Intent
import android.os.IBinder

internal class SoltaRioService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
