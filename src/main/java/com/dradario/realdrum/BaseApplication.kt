/*
 * Each integration getter returns one of the abstract properties unchanged, so the library gets
 * whatever instance a subclass binds, read again on every call. viewModelFactory and videoAdPlayer
 * are the only members whose bodies throw NotImplementedError. A subclass that skips them still
 * builds and fails only when getUnlocker, getUnlocker2 or createGameModeResolver2 is reached. The
 * preference properties are aliases of DradarioApplication's preferences and analyticsPreferences.
 */
package com.dradario.realdrum

import android.app.Activity
import analytics.Analyst
import analytics.Analytics
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.feature.VideoAdPlayer
import app.menu.PromoAnalyst
import app.onboarding.attribution.AttributionViewModel
import app.onboarding3.OnboardingTypesRepository
import app.onboarding3.PurchaseScreenIdManager
import app.prefs3.PreferenceStore
import app.purchase2.EventService
import app.purchase2.HighlightSongHolder
import app.purchase2.ViewModelFactory
import app.push.PushHandler
import app.rx.PromoManager
import app.session.events.EventListener
import app.storage.ErrorListener
import com.dradario.integration.DradarioApplication
import com.dradario.integration.data.api.ContentUrl
import consent.ConsentManager
import di.IntegrationPreferences
import lanvitec.CrossPromoListener

/**
 * Joins the app to the integration library: DrumApplication supplies the members below, and the
 * getters DradarioApplication declares answer with them.
 */
abstract class BaseApplication : DradarioApplication() {

    /**
     * Abstract properties are read each time a getter below is called, and nothing here caches
     * them. A subclass that backs one with a computing getter therefore hands out a fresh value
     * per call.
     */
    abstract val analyst: Analyst
    abstract val attributionPushHandler: PushHandler
    abstract val attributionPrefs: PreferenceStore
    abstract val eventHandler: EventListener
    abstract val consent: ConsentManager
    abstract val contentUrls: ContentUrl
    abstract val crossPromoListener: CrossPromoListener
    abstract val errorListener: ErrorListener
    abstract val features: FeatureProvider
    abstract val promoManager: PromoManager
    abstract val onboardingTypesSource: OnboardingTypesRepository
    abstract val promoAnalytics: PromoAnalyst
    abstract val purchaseScreenIds: PurchaseScreenIdManager
    abstract val purchaserProvider: Purchaser
    abstract val shortcuts: EventService
    abstract val attributionViewModel: AttributionViewModel
    abstract val songListCache: HighlightSongHolder
    /**
     * Supplied by the flavour's application class (DrumFreeApplication); like DradarioApplication's
     * getters, the default fails only when called.
     */
    open val viewModelFactory: ViewModelFactory
        get() = throw NotImplementedError("An operation is not implemented: please override viewModelFactory in the application class!")

    /**
     * Both getUnlocker and getUnlocker2 call this with the activity they get, so one override
     * serves both names.
     */
    open fun videoAdPlayer(activity: Activity): VideoAdPlayer {
        throw NotImplementedError("An operation is not implemented: please override videoAdPlayer() in the application class!")
    }

    /** The integration preferences DradarioApplication injects, under the names the app reads. */
    val integrationPreferences: IntegrationPreferences
        get() = preferences
    /**
     * Like integrationPreferences, these read the preferences property, so all four give the same
     * answer.
     */
    val userPreferences: IntegrationPreferences
        get() = preferences
    val inAppManager: IntegrationPreferences
        get() = preferences
    val profile: IntegrationPreferences
        get() = preferences
    /**
     * Exposes analyticsPreferences under the Analytics type.
     */
    val analytics: Analytics
        get() = analyticsPreferences

    /**
     * This plain method and the override getUnlocker2 both delegate to videoAdPlayer, so they
     * throw until that is overridden.
     */
    fun getUnlocker(activity: Activity): VideoAdPlayer = videoAdPlayer(activity)

    /**
     * Returns contentUrls as supplied, with no check on it.
     */
    override fun getContentUrl(): ContentUrl = contentUrls

    /** The build number the song catalogue is requested for: the installed version code. */
    @Suppress("DEPRECATION")
    override fun getAppId(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

    /**
     * getOnboardingTypes and getOnboardingTypesRepository2 return different objects, so check the
     * return type, not the name, before replacing either.
     */
    override fun getOnboardingTypes(): OnboardingTypesRepository = onboardingTypesSource
    override fun songListMemoryCache2(): HighlightSongHolder = songListCache
    override fun getUnlocker2(activity: Activity): VideoAdPlayer = videoAdPlayer(activity)
    override fun getAnalyst2(): Analyst = analyst
    override fun getPromoAnalyst2(): PromoAnalyst = promoAnalytics
    /**
     * Returns purchaseScreenIds, the PurchaseScreenIdManager; the OnboardingTypesRepository comes
     * from getOnboardingTypes above.
     */
    override fun getOnboardingTypesRepository2(): PurchaseScreenIdManager = purchaseScreenIds
    override fun getAttributionAnalytics2(): PushHandler = attributionPushHandler
    override fun getAttributionDataSource2(): PreferenceStore = attributionPrefs
    override fun getCommonEventHandler2(): EventListener = eventHandler
    override fun getConfig2(): PromoManager = promoManager
    override fun getConsentManager2(): ConsentManager = consent
    override fun getCrossPromo2(): CrossPromoListener = crossPromoListener
    override fun getErrorLogger2(): ErrorListener = errorListener
    override fun getFeatureProvider2(): FeatureProvider = features
    override fun getPurchaser2(): Purchaser = purchaserProvider
    override fun getShortcutRegistrar2(): EventService = shortcuts
    override fun getTrialInfoHolder2(): AttributionViewModel = attributionViewModel
    /**
     * Reads viewModelFactory, so without an override of that property this throws
     * NotImplementedError each time it is called.
     */
    override fun createGameModeResolver2(): ViewModelFactory = viewModelFactory
}
