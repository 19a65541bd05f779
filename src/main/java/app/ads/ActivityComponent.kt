/*
 * Supplies the game screen with its services: each getter returns either an object held by the
 * DrumApplication or one built lazily on first call and then reused for this activity.
 * Construction starts two feature lookups through the application's feature provider. Their
 * results, or default instances when a lookup fails, go into the more-apps resolver and the
 * nativeAds field. attachTo must run before getKitManager, because that lazy value reads the
 * lateinit game. All lazy values use NONE mode and have no locking, so a first access from two
 * threads at once could build two instances.
 */
package app.ads

import android.app.Activity
import analytics.Analytics
import app.audio2.BassAudioPlayer
import app.audio2.MidiPlayerImpl
import app.audio2.MusicPlayer
import app.billing4.Purchaser
import app.controls.GameComponent
import app.controls.GameScreen
import app.feature.ActivityBridge
import callbacks.Callback2
import app.feature.FeatureProvider
import app.localization.LocalizedStrings
import app.localization.LocalizedStringsImpl
import app.menu.DataSource
import app.menu.Switchable
import app.moreapps2.MoreAppsScreen
import app.navigation2.ScreenNavigator
import app.nativeads.AdResolver
import app.player.Player
import app.rx.SoloPromoProvider
import app.settings.ExtraBundle
import app.storage.ErrorListener
import app.ui.SettingsActionListener
import events.PurchaseListener
import com.dradario.core.features.nativeads.NativeAdsFeature
import app.config.Keyed as Feature
import mediator.AdsMediatorContract as IAdvtHolder
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.realdrum.DrumApplication
import lanvitec.CrossPromoListener
import prefs.IntegrationPreferences
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import navigation.NavigationActions as KitManager
import midi.MidiPlayer
import nativeads.cache.ThumbnailCache
import analytics.Analyst

@Suppress("SpellCheckingInspection")
class ActivityComponent(private val activity: Activity) : GameComponent {

    /**
     * Set only by attachTo; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var game: GameScreen

    /**
     * Null until the native-ads lookup in init delivers a value.
     */
    private var nativeAds: NativeAdsFeature? = null

    /**
     * Casts the activity on every read, so the activity must implement IAdvtHolder or a
     * ClassCastException is thrown when drumPad is first built.
     */
    private val advtHolder: IAdvtHolder
        get() = activity as IAdvtHolder

    private val app: DrumApplication by lazy(LazyThreadSafetyMode.NONE) {
        activity.application as DrumApplication
    }

    override fun getTracker(): CrossPromoListener = app.crossPromo

    override fun getStorage(): Analyst = app.analyst

    private val preferences by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBridge(activity)
    }

    override fun getPreferences(): Callback2 = preferences

    override fun getRemoteConfig(): Analytics = app.analytics

    override fun getUserProfile(): IntegrationPreferences = app.integrationPreferences

    override fun getLocalizer(): Purchaser = app.purchaser

    override fun getFeatureFlags(): ErrorListener = app.errorListener

    private val billingService by lazy(LazyThreadSafetyMode.NONE) {
        ProgressOverlay(activity, app.getUnlocker(activity))
    }

    override fun getBillingService(): SettingsActionListener = billingService

    private val networkService by lazy(LazyThreadSafetyMode.NONE) {
        // Takes nativeAds as it is at first access. If the lookup has not delivered yet, a fresh
        // default NativeAdsFeature is used, and later updates of nativeAds do not reach this
        // cache.
        ThumbnailCache(activity, nativeAds ?: NativeAdsFeature())
    }

    override fun getNetworkService(): AdResolver = networkService

    private val drumPad by lazy(LazyThreadSafetyMode.NONE) {
        BannerPresenter(activity, advtHolder)
    }

    override fun getDrumPad(): PurchaseListener = drumPad

    private val inAppPurchases by lazy(LazyThreadSafetyMode.NONE) {
        MidiPlayerImpl(activity)
    }

    override fun getInAppPurchases(): Player = inAppPurchases

    private val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
        LocalizedStringsImpl(activity)
    }

    override fun getNotificationManager(): LocalizedStrings = notificationManager

    private val adManager by lazy(LazyThreadSafetyMode.NONE) {
        LocaleCrossPromo(activity, getTracker())
    }

    override fun getAdManager(): MoreAppsScreen = adManager

    /**
     * Returns the same lazily built BassAudioPlayer as getInstrumentRegistry, so both callers
     * share one instance.
     */
    override fun getSongLibrary(): MusicPlayer = analytics

    override fun getMusicPlayer(): Switchable = app.remoteConfig

    override fun getInstrumentRegistry(): MidiPlayer = analytics

    private val soundManager by lazy(LazyThreadSafetyMode.NONE) {
        // Reads featureProvider, which is declared further down; this works because the lazy body
        // runs only on first call, after construction.
        SoloPromoProvider(featureProvider, app.integrationPreferences, getTracker())
    }

    override fun getSoundManager(): DataSource = soundManager

    private val kitManager by lazy(LazyThreadSafetyMode.NONE) {
        // Needs attachTo to have run first; the game captured here is kept even if attachTo is
        // called again later.
        ScreenNavigator(activity, game)
    }

    override fun getKitManager(): KitManager = kitManager

    override fun attachTo(game: GameScreen) {
        this.game = game
    }

    /**
     * Returns the bundle unchanged for every id.
     */
    override fun transform(id: Int, bundle: ExtraBundle): ExtraBundle {
        return bundle
    }

    /**
     * Declared before the init block, so it is assigned before the lookups there run; placed below
     * init, it would still be null there and fail with a NullPointerException.
     */
    private val featureProvider: FeatureProvider = app.featureProvider

    private val analytics: BassAudioPlayer by lazy(LazyThreadSafetyMode.NONE) {
        BassAudioPlayer(activity)
    }

    init {
        val moreAppsFeature = MoreAppsFeature()
        // Errors are printed and then replaced by the default instance, so the success callback
        // gets either the fetched feature or moreAppsFeature; that callback is what first forces
        // adManager to be built.
        featureProvider.get(moreAppsFeature.key, MoreAppsFeature::class.java)
            .doOnError(FunctionConsumer(ErrorLogAction))
            .onErrorReturn(MoreAppsFallback<MoreAppsFeature>(moreAppsFeature))
            .subscribeBy { adManager.feature = it }

        val nativeAdsFeature = NativeAdsFeature()
        // Same pattern: on failure nativeAds receives the default instance created just above.
        featureProvider.get(nativeAdsFeature.key, NativeAdsFeature::class.java)
            .doOnError(FunctionConsumer(ErrorLogHandler))
            .onErrorReturn(NativeAdsFallback<NativeAdsFeature>(nativeAdsFeature))
            .subscribeBy { nativeAds = it }
    }

    /**
     * Implements the function type by delegating to a lambda, so it can be wrapped in
     * FunctionConsumer for doOnError.
     */
    private object ErrorLogAction : (Throwable) -> Unit by({
        it.printStackTrace()
    })

    private object ErrorLogHandler : (Throwable) -> Unit by({
        it.printStackTrace()
    })

    // Falls back to the given default feature when loading fails.
    class MoreAppsFallback<T : Feature>(private val feature: T) : Function<Throwable, T> {

        // Ignores the throwable and hands back the same instance on every failure.
        override fun apply(it: Throwable): T {
            return feature
        }
    }

    // Falls back to the given default feature when loading fails.
    class NativeAdsFallback<T : Feature>(private val feature: T) : Function<Throwable, T> {

        override fun apply(it: Throwable): T {
            return feature
        }
    }
}
