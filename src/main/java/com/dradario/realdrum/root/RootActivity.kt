/*
 * Hosts the app's navigation graph and decides which screen to open when the activity is first
 * created or receives a new intent. In onCreate it builds a FragmentScreenNavigator over the nav
 * host, and that navigator reports screen changes to the presenter. subscribeInitialState then
 * waits for premium state, a back-navigation state from that navigator and a positive consent
 * state, preloads remote features and calls navigateToDestination, which picks a game, shortcut or
 * notification screen. fragmentNavigator must be assigned before that chain starts, because
 * observeScreenVisibility reads it. The rest of the activity serves presenter callbacks: the
 * consent dialog, banner placement, navigation requests and the lazily built GameComponent.
 */
package com.dradario.realdrum.root

import app.ads.ActivityComponent
import analyst.NotificationsLoggerWrapper
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment
import onboarding.contract.PageView
import callbacks.Callback2 as ResultCallback
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import app.component2.LifecycleCallback
import com.dradario.integration.features.selrovex.base.HighlightSongFeature
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.MainActivity
import com.dradario.realdrum2free.R
import consent.ConsentManager
import consent2.DialogParams
import app.consent.ConsentStatus as ConsentFlowChangeRelay
import app.controls.GameComponent
import app.controls.GameComponentProvider
import db.LogHelper
import app.storage.hideSystemUiIf as enterFullscreenIf
import app.gdpr.ConsentLevel
import app.gdpr.PrivacyParams
import app.gdpr.PublisherInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.util.NoSuchElementException
import javax.inject.Inject
import com.dradario.integration.features.choosemusician.entity.GameSongVo
import com.dradario.integration.features.choosemusician.entity.MusicianVo
import lifecycle.Resumable
import lifecycle.Screen2
import lifecycle.ScreenNavigator
import app.navigation4.ScreenNavigator as FragmentScreenNavigator
import app.navigation4.ScreenListProvider as OnboardingTypesRepositoryWrapper
import notification.NotificationData
import offer.PremiumStateSource
import app.onboarding3.OnboardingTypesRepository
import notifications.loadFeatures
import di.IntegrationPreferences
import app.premium2.PremiumStatusSource as TrialUnsubPromoResolver
import app.privacy2.RootPresenter
import app.privacy2.RootView
import app.reward.RewardParamsLoader
import app.purchase2.HighlightSongHolder

class RootActivity : MainActivity(), RootView, ScreenNavigator, GameComponentProvider,
    AndroidFragmentApplication.Callbacks, ResultCallback {

    @Inject lateinit var rootPresenter: RootPresenter

    @Inject
    lateinit var dailyRewardsParamsProvider: RewardParamsLoader

    @Inject
    lateinit var consentFlowChangeRelay: ConsentFlowChangeRelay

    @Inject
    lateinit var consentManager: ConsentManager

    @Inject
    lateinit var songListMemoryCache: HighlightSongHolder

    @Inject
    lateinit var onboardingTypesRepository: OnboardingTypesRepository

    @Inject
    lateinit var trialUnsubPromoResolver: TrialUnsubPromoResolver

    @Inject
    lateinit var specialOfferResolver: PremiumStateSource

    @Inject
    lateinit var integrationPrefs: IntegrationPreferences

    @Inject
    lateinit var notificationLogger: NotificationsLoggerWrapper

    /**
     * Resolves the primary navigation fragment of the nav host's child manager at each call, and
     * yields null when there is no host or no primary fragment.
     */
    private val hostFragmentLookup = { supportFragmentManager.findFragmentById(R.id.host_fragment)?.childFragmentManager?.primaryNavigationFragment }

    private val screenCallback = object : FragmentScreenNavigator.ScreenChangeListener {
        override fun onScreenChanged(screen: Screen2) {
            // Hands the screen to the presenter on the UI thread, whichever thread reports the
            // change.
            runOnUiThread { presenter.onScreenTypeSelected(screen) }
        }
    }

    /**
     * The ActivityComponent is only created on first read of flowComponent, through
     * getGameComponent, onSuccess or onFailure.
     */
    private val featuresHubLazy = lazy { ActivityComponent(this) }
    private lateinit var fragmentNavigator: FragmentScreenNavigator
    private val flowComponent: GameComponent by featuresHubLazy

    /**
     * Read from the current intent on every access, so each use sees whatever extras the intent
     * holds at that moment.
     */
    private val deepLinkExtras: Bundle?
        get() = intent.extras?.getBundle("android-support-nav:controller:deepLinkExtras")

    private val shortcutType
        get() = intent.extras?.getString("EXTRA_SHORTCUT_TYPE")

    override fun onCreate(bundle: Bundle?) {
        shortcutType?.let { LogHelper.log(it) }
        super.onCreate(bundle)
        lifecycleDelegate.addCallback(navigator as LifecycleCallback)
        lifecycleDelegate.addCallback(mainRouter as LifecycleCallback)
        setContentView(R.layout.activity_fragment)

        val navHost = supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment
        fragmentNavigator = FragmentScreenNavigator(
            activity = this,
            navController = navHost.navController,
            screenProvider = OnboardingTypesRepositoryWrapper(
                dailyRewardsParamsProvider,
                onboardingTypesRepository,
                trialUnsubPromoResolver,
                specialOfferResolver
            ),
            fragmentChangeListener = screenCallback,
            integrationPrefs = integrationPrefs
        )
        // A null bundle means a fresh start rather than a recreation, so only then are the initial
        // navigation chain and notification logging run.
        if (bundle == null) {
            subscribeInitialState(false)
            handleUnsubscribedOfferNotification()
        }
    }

    private fun handleUnsubscribedOfferNotification() {
        val bundle: Bundle = deepLinkExtras ?: return
        if (!bundle.getBoolean("unsubscribedOfferNotification", false)) return

        val source: String? = bundle.getString("notificationType")
        notificationLogger.onNotificationOpened(
            NotificationData(
                text = bundle.getString("notificationText").orEmpty(),
                picture = bundle.getString("notificationPicture").orEmpty(),
                pushId = bundle.getString("notificationId").orEmpty(),
                type = enumValues<NotificationData.Source>().find { it.analyticsName == source }!!,
                flow = bundle.getString("notificationFlow").orEmpty()
            )
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Disposes the previous chain first, so an unfinished earlier chain cannot navigate as
        // well.
        disposables.clear()
        subscribeInitialState(true)
        handleUnsubscribedOfferNotification()
    }

    /**
     * Completes only when both loads finish. A failed HighlightSongFeature fetch falls back to the
     * default instance, which is still written to the cache. A loadFeatures error is not caught
     * here, so it fails the merge.
     */
    private fun preLoadFeatures(): Completable {
        val template = HighlightSongFeature()
        return listOf(
            tracker.loadFeatures().ignoreElement(),
            tracker.get(template.key, HighlightSongFeature::class.java)
                .doOnError(Throwable::printStackTrace)
                .onErrorReturn { template }
                .doOnSuccess { songListMemoryCache.update(it) }
                .ignoreElement()
        ).let(Completable::merge)
    }

    // Navigates only after premium and splash state are known and the consent flow has changed
    private fun subscribeInitialState(fromOnNewIntent: Boolean) {
        // The single fromCallable item caps the zip at one emission, and the value passed on is
        // just fromOnNewIntent. A false or failed consent read is filtered out, so nothing
        // navigates. Errors from the other sources or the preload still emit fromOnNewIntent, so
        // navigation happens anyway.
        rootPresenter.loadPrivacySettings()
        disposables += Observables.zip(
            premiumObservable,
            observeScreenVisibility(),
            Observable.fromCallable { fromOnNewIntent }
        ) { _: Boolean, _: Boolean, secondOnResumeReceivedAfterOnNewIntent: Boolean ->
            secondOnResumeReceivedAfterOnNewIntent
        }
            .flatMapMaybe { fromOnNewIntentEmitted: Boolean ->
                consentFlowChangeRelay.consentState.firstOrError()
                    .onErrorReturnItem(false)
                    .filter { it }
                    .map { fromOnNewIntentEmitted }
            }
            .flatMap { preLoadFeatures().andThen(Observable.just(it)) }
            .onErrorReturnItem(fromOnNewIntent)
            .doOnNext { navigateToDestination(it) }
            .subscribeBy(onError = { it.printStackTrace() })
    }

    private fun navigateToDestination(fromOnNewIntentEmitted: Boolean) {
        // A song played from the choose-musicians screen comes back with the game's extras: the game opens with them.
        intent.getParcelableExtra<GameSongVo>("com.dradario.integration.extras.song")?.let { song ->
            intent.removeExtra("com.dradario.integration.extras.song")
            // A missing musicians extra becomes an empty list, and each element is cast to
            // MusicianVo.
            val musicians = intent.getParcelableArrayExtra("com.dradario.integration.extras.musicians").orEmpty().map { it as MusicianVo }
            fragmentNavigator.navigateTo(Screen2.GAME, ScreenNavigator.GameParams(song, musicians, false), false)
            return
        }
        val hasShortcut = shortcutType != null
        // A shortcut screen takes priority over a notification destination. Labels that
        // Screen2.fromLabel rejects become null rather than an error.
        val screen = screenForShortcut(shortcutType)
            ?: deepLinkExtras?.getString("notificationDestination")
                ?.let {
                    try {
                        Screen2.fromLabel(it)
                    } catch (e: NoSuchElementException) {
                        null
                    }
                }
        val isOnSplash = fragmentNavigator.currentScreen == Screen2.SPLASH
        // Example: from onCreate the flag is false, so it always navigates. From onNewIntent with
        // no shortcut, no destination and a current screen other than SPLASH, it returns and the
        // current screen stays.
        val shouldNavigate = !fromOnNewIntentEmitted || screen != null || isOnSplash
        if (!shouldNavigate) return

        // This offer is opened on an emptied back stack.
        if (screen == Screen2.UNSUBSCRIBED_OFFER) {
            fragmentNavigator.clearStack()
        }
        // Example: the "solo_mode" shortcut gives canGoBack false. No shortcut, or any other
        // shortcut string (which maps to no screen), gives true.
        fragmentNavigator.navigateTo(
            screen, null,
            canGoBack = !hasShortcut || (shortcutType != "solo_mode" && shortcutType != "more_apps")
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, so focus regained after a dialog or another window hides the
        // system UI again.
        enterFullscreenIf(hasFocus)
    }

    override fun injectDependencies() {
        val drumApplication = application as DrumApplication
        drumApplication.appComponent.builder().build().apply {
            injectRootActivity(this@RootActivity)
            // The shared prefs from this component also serve as the app-wide event handler; the first
            // one stays for the process (its session tracker follows the sessions from then on).
            if (!drumApplication.hasCommonEventHandler()) drumApplication.setCommonEventHandler(sharedPrefs)
        }
    }

    /**
     * The emission of this stream is one of the three sources zipped in subscribeInitialState.
     */
    override fun observeScreenVisibility() = fragmentNavigator.observeCanGoBack()

    override fun currentScreen() = fragmentNavigator.currentScreen

    override fun getGameComponent(): GameComponent = flowComponent

    override val presenter: RootPresenter
        get() = rootPresenter

    /**
     * Always requests the strict consent level with the default publisher info. Only the privacy
     * params vary.
     */
    override fun showConsentDialog(params: PrivacyParams) {
        consentManager.setPolicy(DialogParams(
            appName = getString(R.string.drum_app_name),
            accessMode = ConsentLevel.STRICT,
            appLegalInfo = PublisherInfo.DefaultPublisher,
            privacyParams = params
        ))
    }

    /**
     * This and onFailure forward to the game component's preferences, building the component if it
     * does not exist yet.
     */
    override fun onSuccess() {
        flowComponent.preferences.onSuccess()
    }

    override fun onFailure() {
        flowComponent.preferences.onFailure()
    }

    override fun exit() {}

    /**
     * hideBanner runs before the banner container is added to fragment_container.
     */
    override fun addBannerView() {
        hideBanner()
        findViewById<ViewGroup>(R.id.fragment_container).addView(bannerContainer)
    }

    /**
     * Height comes from a dimension resource and gravity from params.offset. The background
     * follows bottomBannerAllowed and the close control follows sideBannerAllowed. When
     * topBannerAllowed is false the banner is hidden after the layout is applied.
     */
    override fun applyBannerParams(params: PageView.BannerPlacement) {
        val height = resources.getDimensionPixelSize(R.dimen.adv_banner_height)
        val topBannerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height).apply {
            gravity = params.offset
        }
        bannerContainer.setBackgroundVisible(params.bottomBannerAllowed)
        bannerContainer.setCloseVisible(params.sideBannerAllowed)
        bannerContainer.layoutParams = topBannerLayoutParams
        if (!params.topBannerAllowed) {
            hideBanner()
        }
    }

    override fun nextScreen(
        nextScreen: Screen2?,
        params: ScreenNavigator.ScreenParams?,
        isForward: Boolean
    ) {
        // isForward goes into navigateTo's third argument, the slot navigateToDestination fills
        // with canGoBack.
        runOnUiThread {
            fragmentNavigator.navigateTo(nextScreen, params, isForward)
        }
    }

    /**
     * Only these two shortcut strings map to a screen, and any other value, null included, gives
     * null.
     */
    private fun screenForShortcut(shortcut: String?): Screen2? = when (shortcut) {
        "solo_mode" -> Screen2.SOLO
        "more_apps" -> Screen2.MOREAPPS
        else -> null
    }

    override fun closeScreen() {
    }

    /**
     * super is not called, so back only resumes the primary navigation fragment when it is
     * Resumable and otherwise does nothing.
     */
    override fun onBackPressed() {
        (hostFragmentLookup() as? Resumable)?.resume()
    }

    companion object
}
