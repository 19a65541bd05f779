/*
 * Fans analytics calls out to five trackers. The public constructor builds the Firebase,
 * AppsFlyer, in-house and Facebook trackers from the application, plus a console tracker. It
 * passes the consent flag to all but the in-house and console ones. The private constructor
 * combines them through AnalystBuilder in that order into one Analyst, and every override forwards
 * its arguments unchanged to it.
 */
package app.analytics5

import android.app.Application
import app.analytics.facebook.FacebookAnalyticsLogger
import app.analytics2.FirebaseAnalyticsTracker
import app.attribution.AnalystParams
import app.attribution.AppsFlyerAnalyst
import inhouse.InhouseAnalyst
import inhouse.InhouseAnalystParams
import analytics.Analyst
import analyst.AnalystBuilder
import analyst.ConsoleAnalyst

class CompositeAnalyst private constructor(
    private val firebaseAnalyst: FirebaseAnalyticsTracker,
    private val appsFlyerAnalyst: AppsFlyerAnalyst,
    private val dradarioInhouseAnalyst: InhouseAnalyst,
    private val facebookAnalyst: FacebookAnalyticsLogger,
    private val consoleAnalyst: ConsoleAnalyst,
    private val analyst: Analyst = AnalystBuilder()
        .add(firebaseAnalyst)
        .add(appsFlyerAnalyst)
        .add(dradarioInhouseAnalyst)
        .add(facebookAnalyst)
        .add(consoleAnalyst)
        .build()
) : Analyst {
    constructor(
        app: Application,
        consentGranted: Boolean,
        appsFlyerAnalystParams: AnalystParams,
        dradarioInhouseAnalystParams: InhouseAnalystParams
    ) : this(
        FirebaseAnalyticsTracker(app, consentGranted),
        AppsFlyerAnalyst(app, appsFlyerAnalystParams, consentGranted),
        InhouseAnalyst(app, dradarioInhouseAnalystParams),
        FacebookAnalyticsLogger(app, consentGranted),
        ConsoleAnalyst()
    )

    override fun logEvent(event: String, params: Map<String, String>) {
        analyst.logEvent(event, params)
    }

    override fun endTimedEvent(event: String) {
        analyst.endTimedEvent(event)
    }

    override fun logEvent(event: String) {
        analyst.logEvent(event)
    }

    override fun logEvent(event: String, params: Map<String, String>, timed: Boolean) {
        analyst.logEvent(event, params, timed)
    }


    override fun logEvent(event: String, timed: Boolean) {
        analyst.logEvent(event, timed)
    }


    override fun setAnalyticsEnabled(enabled: Boolean) {
        analyst.setAnalyticsEnabled(enabled)
    }

    /**
     * After construction, consent reaches the trackers only through this call; the constructor's
     * flag is used only when the trackers are created.
     */
    override fun setConsent(consentGranted: Boolean) {
        analyst.setConsent(consentGranted)
    }
}
