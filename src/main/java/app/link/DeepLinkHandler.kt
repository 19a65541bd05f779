/*
 * Resolves an incoming intent through Firebase Dynamic Links, then either forwards the link to
 * link listeners or turns it into a timed premium unlock. awaitUnlock registers the single unlock
 * listener and reports the current status at once. launchIntent resolves the link asynchronously
 * and then reports cancellation, dismissal or the new unlock status to that listener. Unlock state
 * lives only in the premium store, as an expiry timestamp in milliseconds that isUnlockActive
 * compares with the clock.
 */
package app.link

import analytics5.AnalyticsTracker
import analytics5.DeepLinkListener
import analytics5.IntentLauncher
import analytics5.UnlockListener
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.premium3.PremiumStore
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import app.premium3.SharedPreferencesPremiumStore
import deeplink.DynamicLinkTracker
import java.util.concurrent.TimeUnit

class DeepLinkHandler(private val preferences: PremiumStore, private val logger: AnalyticsTracker) : IntentLauncher {

    constructor(context: Context, logger: AnalyticsTracker) : this(SharedPreferencesPremiumStore(context), logger)

    private var listener: UnlockListener? = null
    private val listeners: MutableSet<DeepLinkListener> = mutableSetOf()

    private lateinit var analyticsHelper: DynamicLinkTracker

    private var link: Uri? = null

    /**
     * A missing or non-numeric duration becomes 0, which launchIntent treats as locked.
     */
    private fun parseDuration(link: Uri?) = link?.getQueryParameter("duration")?.toLongOrNull() ?: 0

    /**
     * Reports the stored status immediately, so the listener is up to date before any link
     * arrives; a later call replaces the earlier listener.
     */
    override fun awaitUnlock(listener: UnlockListener) {
        this.listener = listener
        listener.onUnlockChanged(isUnlockActive())
    }

    /**
     * Results arrive later on the Task callbacks; if the link cannot be resolved, the listener
     * gets onDismissed instead of a status.
     */
    override fun launchIntent(intent: Intent) {

        analyticsHelper = DynamicLinkTracker(logger)

        Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener { pendingDynamicLinkData ->

                    if (UnlockLinkChecker.isInvalidLink(pendingDynamicLinkData?.link)) {
                        listener?.onCancelled()
                        return@addOnSuccessListener
                    }

                    link = pendingDynamicLinkData?.link

                    val deepLink = DynamicLinkParser.getLinkString(intent, pendingDynamicLinkData)
                    val fullLink = pendingDynamicLinkData?.link.toString()
                    if (!UnlockLinkChecker.isUnlockLink(pendingDynamicLinkData?.link)) {

                        // Ссылка не предназначена для разблокировки про:
                        // она сохраняется и передаётся всем слушателям.
                        analyticsHelper.trackLinkActivated(
                                false,
                                DynamicLinkTracker.LinkParams(deepLink, fullLink)
                        )

                        listeners.forEach {
                            link?.let(it::onLinkOpened)
                        }
                        return@addOnSuccessListener
                    }

                    // Duration is given in seconds: duration=3600 saves now plus 3,600,000 ms,
                    // while zero or a negative value saves 0, which reads as locked.
                    val duration = parseDuration(pendingDynamicLinkData?.link)
                    // Unlocked status.
                    if (duration > 0) {
                        saveUnlockUntil(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(duration))
                        analyticsHelper.trackLinkActivated(
                                true,
                                DynamicLinkTracker.LinkParams(deepLink, fullLink))
                    } else {
                        // Locked status.
                        saveUnlockUntil(0)
                    }

                    listener?.onUnlockChanged(isUnlockActive())

                }.addOnFailureListener {
                    listener?.onDismissed()
                }
    }

    /**
     * The comparison is inclusive, so the unlock still counts at the exact expiry millisecond.
     */
    private fun isUnlockActive() = System.currentTimeMillis() <= preferences.getPremiumExpirationTimestamp()

    private fun saveUnlockUntil(timeInMillis: Long) {
        preferences.setPremiumExpirationTimestamp(timeInMillis)
    }

}
