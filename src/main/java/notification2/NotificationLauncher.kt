/*
 * Handles a tapped return notification by logging it through NotificationAnalytics, setting
 * NotificationState to enabled and bringing the app forward. handleNotification reads the extras
 * that NotificationBuilder.createIntent writes. It chooses the start intent through
 * findTaskIntent, which falls back to createLaunchIntent.
 */
package notification2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import notification.analytics.AnalystData
import notification.analytics.NotificationAnalytics

/**
 * Позволяет перейти в ранее созданную таску или запустить главную activity
 */
object NotificationLauncher {

    /**
     * Создает Intent для запуска активити
     */
    private fun createLaunchIntent(context: Context): Intent {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val ni = Intent().apply {
            component = launchIntent?.component
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return ni
    }

    /**
     * Reuses the base intent of the app's first task and flags it to come to the front; when the
     * app has no tasks it builds a fresh launcher intent.
     */
    private fun findTaskIntent(context: Context): Intent {
        return (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .appTasks
            .firstOrNull()
            ?.taskInfo?.baseIntent?.apply {
                addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            } ?: createLaunchIntent(context)
    }

    /**
     * Обработчик текущей нотификации.
     */
    fun handleNotification(intent: Intent, context: Context) {
        // Only intents that carry idExtra are logged, and missing string extras default to empty
        // strings. The activity is started in either case.
        if (intent.hasExtra("idExtra")) {
            intent.extras?.let {
                val msg = it.getString("msgExtra", "")
                val picture = it.getString("pictureExtra", "")
                val pushId = it.getString("idExtra", "")

                NotificationAnalytics.notifyShown(
                    AnalystData(
                        msg,
                        picture,
                        pushId,
                    ),
                )

                NotificationState.setEnabled(true)
            }
        }

        context.startActivity(findTaskIntent(context))
    }
}
