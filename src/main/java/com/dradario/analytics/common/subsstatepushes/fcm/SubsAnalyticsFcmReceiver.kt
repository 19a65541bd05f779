/*
 * Receives broadcasts carrying a push type and an optional value, and logs them through the
 * pushHandler of a PushHandlerProvider reached from the context. onReceive drops a broadcast that
 * has no context or no pushType extra; otherwise the pushType becomes the event name.
 */
package com.dradario.analytics.common.subsstatepushes.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import app.fcmpush.PushHandlerProvider

class SubsAnalyticsFcmReceiver : BroadcastReceiver() {

    /**
     * Builds a one-entry map under "value" when that extra exists, otherwise an empty map, so log
     * always gets a map.
     */
    private fun extractValueMap(intent: Intent): Map<String, String> =
        intent.getStringExtra(Key.VALUE)?.let { mapOf(Key.VALUE to it) } ?: emptyMap()

    /**
     * Checks the context, then the application context, then a ContextWrapper's base context; if
     * none implements PushHandlerProvider, the exception escapes onReceive.
     */
    private fun resolveLoggerProvider(context: Context): PushHandlerProvider {
        return (context as? PushHandlerProvider)
            ?: (context.applicationContext as? PushHandlerProvider)
            ?: (context as? ContextWrapper)?.baseContext as? PushHandlerProvider
            ?: throw IllegalStateException(
                "Your `Application` should implement " +
                        "`com.dradario.analytics.common.subsstatepushes.fcm.SubsAnalyticsEventLoggerProvider`"
            )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        (context ?: return).let { c ->
            intent?.getStringExtra(Key.PUSH_TYPE)?.let { eventName ->
                val loggerProvider = resolveLoggerProvider(c)
                loggerProvider.pushHandler.log(eventName, extractValueMap(intent))
            }
        }
    }

    private object Key {
        const val VALUE = "value"
        const val PUSH_TYPE = "pushType"
    }
}
