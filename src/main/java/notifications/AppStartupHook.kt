/*
 * When the user cancels a subscription, it records the cancellation in preferences and then asks
 * NotificationScheduler to show an unsubscribed offer.
 */
package notifications

import android.app.Application
import prefs.IntegrationPreferences
import push.EventListener

class AppStartupHook(private val app: Application, private val prefs: IntegrationPreferences) : EventListener {
    override fun onUserCanceledSubscription() {
        prefs.isUserUnsubscribed = true;
        NotificationScheduler.showUnsubscribedOffer(app);
    }
}
