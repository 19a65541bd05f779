package notifications

import android.app.Application
import nb.IntegrationPreferences
import push.EventListener

class AppStartupHook(private val app: Application, private val prefs: IntegrationPreferences) : EventListener {
    override fun onStartup() {
        // The flag is set first, so it stays set even if showing the offer throws.
        prefs.setStartupDone(true);
        NotificationScheduler.showUnsubscribedOffer(app);
    }
}
