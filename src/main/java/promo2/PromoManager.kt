/*
 * Forwards promo calls to a controller that exists only after a config load. Each load result is
 * pushed into a BehaviorSubject, and the features, in-app list and controller are each derived
 * from it by fetching a module from ConfigManager. Any fetch fails when the config was not loaded
 * and parsed. Events also wait for eventsLatch through readySubject, so events sent early are
 * delivered once both are available. startPromoFlow begins config loading at construction, on the
 * first created activity, or when the caller invokes it, depending on loadConfigBehaviour.
 * Foreground and background changes are turned into analytics events.
 */
package promo2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.NoOpActivityCallbacks
import app.config.AnalyticsEvent
import app.config.AppState
import app.config.PromoEvent
import app.exception.ModuleNotFoundException
import app.features.FeatureRegistrar
import app.features.FeatureRegistry
import app.logging.Logger
import app.promo6.SegmentAnalytics
import app.services.ServiceLocator
import billing2.InAppProduct
import com.dradario.custompromos.promos.promo.PromoType
import config.CampaignModule
import config.FeaturesModule
import config.InAppList
import config.InAppModule
import config.loader.ConfigLoadResult
import config.manager.ConfigManager
import eventfilter.EventFilter
import interceptor.PromoInterceptor
import lifecycle2.ActivityEvent
import lifecycle2.AppStateMonitor
import pipeline.AbstractModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import segments.Segment

class PromoManager(
    private val configManager: ConfigManager,
    eventsLatch: Completable
) : promo3.PromoManager {

    /**
     * Recreated on every activity CREATED event and disposed on DESTROYED by subscribeToLifecycle.
     */
    private var configSubscription: CompositeDisposable? = null
    /**
     * Holds the single app-state subscription; replaceAppStateSubscription disposes it before
     * assigning a new one.
     */
    private var appStateSubscription: Disposable? = null

    /**
     * Fed by featuresProvider in init; getFeature reads from it, and as a BehaviorSubject it
     * replays the latest locator to late subscribers.
     */
    private val featuresProviderSubject: BehaviorSubject<ServiceLocator> = BehaviorSubject.create()
    /**
     * The cast throws ClassCastException during construction if the environment's context is not
     * an Application.
     */
    private val application: Application = configManager.promoEnvironment.context as Application
    /**
     * Emits true once eventsLatch completes, or an error if it fails; readyPromoController emits
     * nothing until this has emitted.
     */
    private val readySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Each successful config load is published here. Because the latest value is replayed, calls
     * made after a load still see it.
     */
    private val configLoadResultSubject: BehaviorSubject<ConfigLoadResult> = BehaviorSubject.create()
    private val logger: Logger = configManager.logger
    private val featuresSource: FeatureRegistrar = FeatureRegistry(featuresProviderSubject)
    private val userSegmentsAnalytics = SegmentAnalytics(configManager.promoEnvironment.analyticsSender)

    init {
        subscribeToLifecycle(configManager)
        // If the latch fails, readySubject errors, and so does readyPromoController; events are
        // then logged as errors instead of delivered.
        eventsLatch.subscribe({ readySubject.onNext(true) }, { readySubject.onError(it) })

        // The else branch covers MANUAL, which starts nothing here.
        when (configManager.loadConfigBehaviour) {
            LoadTiming.IMMEDIATELY -> startPromoFlow()
            LoadTiming.ON_NEXT_ACTIVITY_CREATED -> application.registerActivityLifecycleCallbacks(ActivityWatcher())
            else -> Unit
        }

        // the first emitted app state is skipped
        val appStateProvider: Observable<AppState> =
            AppStateMonitor.create(application, logger).skip(1L)
        // observeAppState replaces any earlier app-state subscription, so this stream is dropped
        // if that method is called again.
        observeAppState(appStateProvider)

        // featuresProvider is a getter, so this builds a fresh chain. Forwarding into the subject
        // also forwards terminal events, so an unparsed config leaves the subject in error.
        featuresProvider.subscribe(featuresProviderSubject)
        featuresSource.registerFeatures(configManager.features)
    }

    private fun subscribeToLifecycle(manager: ConfigManager) {
        manager.promoEnvironment.activityStateProvider.subscribe { event ->
            when (event.type) {
                ActivityEvent.EventType.CREATED -> {
                    logger.logDebug("ConfigHelper", "fromLibrary new subscription")
                    configSubscription = CompositeDisposable()
                }

                ActivityEvent.EventType.DESTROYED -> {
                    logger.logDebug("ConfigHelper", "release subscription")
                    configSubscription?.dispose()
                }

                else -> Unit
            }
        }
    }

    /**
     * Takes the first controller from config loading without waiting for readySubject. Exceptions
     * thrown by the action, and errors from the controller chain, are caught and logged under the
     * given name.
     */
    private fun withPromoController(name: String, actionWithController: Consumer<promo3.PromoManager>) {
        promoController
            .firstOrError()
            .subscribe(
                {
                    try {
                        actionWithController.accept(it)
                    } catch (e: Exception) {
                        logger.logError("ConfigHelper", "Error occurred when trying to handle $name")
                        logger.logException("ConfigHelper", e)
                    }
                },
                {
                    logger.logError("ConfigHelper", "Can't get PromoController when trying to handle $name")
                    logger.logException("ConfigHelper", it)
                }
            )
    }

    /**
     * Like the other module streams below, this getter builds a new chain on every access, so each
     * subscriber triggers its own module lookups.
     */
    private val featuresProvider: Observable<ServiceLocator>
        get() = configLoadResultSubject.flatMap(loadFeatureModule<ServiceLocator>(FeaturesModule::class.java))
            .doOnNext {
                logger.logDebug(
                    "ConfigHelper",
                    "FeaturesProvider received : $it"
                )
            }

    private val inAppModuleObservable: Observable<InAppList>
        get() = configLoadResultSubject.flatMap(
            loadFeatureModule(
                InAppModule::class.java
            )
        )

    /**
     * Each config load result re-fetches the CampaignModule controller, so a subscriber that stays
     * subscribed sees one controller per load.
     */
    private val promoController: Observable<promo3.PromoManager>
        get() = configLoadResultSubject.flatMap(loadFeatureModule<promo3.PromoManager>(CampaignModule::class.java))
            .doOnNext {
                logger.logDebug(
                    "ConfigHelper",
                    "PromoController received : $it"
                )
            }

    /**
     * combineLatest emits only after both sources have emitted, then once more for every later
     * controller; the ready flag's value is ignored.
     */
    private val readyPromoController: Observable<promo3.PromoManager>
        get() = Observable.combineLatest(
            readySubject,
            promoController,
            BiFunction { _, promoController -> promoController }
        )

    private fun subscribeToConfigLoad() {
        configManager.loadConfig()
            .subscribe(
                { configLoadResult: ConfigLoadResult ->
                    logger.logDebug("ConfigHelper", "onNext manager : $configManager")
                    // The segment subscription is made before the result is published, so it
                    // receives this load's controller when onNext runs, after any replayed earlier
                    // result.
                    sendUserSegments(configLoadResult)
                    configLoadResultSubject.onNext(configLoadResult)
                },

                { error: Throwable ->
                    logger.logError(
                        "ConfigHelper",
                        "onError $error"
                    )
                },
                { logger.logDebug("ConfigHelper", "onCompleted") })
    }

    private fun sendUserSegments(configLoadResult: ConfigLoadResult) {
        promos
            .subscribe({ segments ->
                userSegmentsAnalytics.reportSegments(configLoadResult.configSource, segments)
            }) {
                logger.logError("ConfigHelper", "Failed to send user segments analytics")
            }
    }

    fun startPromoFlow() {
        val appInfoResolver = configManager.promoEnvironment.appInfo

        // Both run before getDaysSinceReset is read at the end of this method.
        appInfoResolver.ensureResetTime()
        appInfoResolver.ensureInitialVersion()

        subscribeToConfigLoad()

        // These calls only subscribe; delivery waits until a loaded controller and the ready flag
        // are both available.
        onEvent(AnalyticsEvent.OnLaunch.toCategory())
        onDaysSinceLastReset(appInfoResolver.getDaysSinceReset())
    }

    override fun onEvent(event: PromoEvent) {
        // take(1) delivers the event to a single controller, the first one ready, and then ends
        // the subscription.
        readyPromoController.take(1).subscribe(
            { it.onEvent(event) },
            {
                logger.logError(
                    "ConfigHelper",
                    "Error occurred when trying to handle event. Error: $it"
                )
            }
        )
    }

    override fun dismiss() {
        withPromoController("resetEventFilter") { it.dismiss() }
    }

    override fun showPromo(promoType: PromoType) {
        withPromoController("updateFrequencyLimitForPromosWithType") { it.showPromo(promoType) }
    }

    override fun showPromoWithInterceptor(promoType: PromoType, interceptor: PromoInterceptor) {
        withPromoController("registerPromoInterceptor") { it.showPromoWithInterceptor(promoType, interceptor) }
    }

    override fun setFilter(filter: EventFilter) {
        withPromoController("setEventFilter") { it.setFilter(filter) }
    }

    override fun onDaysSinceLastReset(daysSinceLastAppReset: Int) {
        // Unlike onEvent there is no take(1): the day count goes to every controller emitted,
        // including ones from later config loads.
        readyPromoController.subscribe(
            { it.onDaysSinceLastReset(daysSinceLastAppReset) },
            { throwable: Throwable ->
                logger.logError(
                    "ConfigHelper",
                    "Error occurred when trying to handle onDayEvent. Error: $throwable"
                )
            })
    }

    override val promos: Observable<List<Segment>>
        get() = promoController.flatMap { it.promos }

    /**
     * blockingFirst blocks the calling thread until the first config load yields the InAppModule,
     * and rethrows if that lookup errors.
     */
    fun getPromos2(): List<InAppProduct> = inAppModuleObservable
        .blockingFirst()
        .inApps


    fun observeConfigLoaded(): Observable<Boolean> {
        // hide() stops callers from casting back to the subject and pushing values into it.
        return configLoadResultSubject.map { result: ConfigLoadResult -> result.wasConfigLoadedAndParsed }.hide()
    }

    fun <T> getFeature(name: String, clazz: Class<T>): Observable<T> {
        // A null lookup becomes an IllegalStateException inside the returned stream instead of a
        // null value.
        return featuresProviderSubject.flatMap { featuresProvider ->
            val resolved: T? = featuresProvider.getService<T>(name, clazz)

            resolved
                ?.let { Observable.just(resolved) }
                ?: Observable.error(IllegalStateException("Failed to parse feature with name '$name'"))
        }
    }

    fun observeAppState(appStateProvider: Observable<AppState>) {
        replaceAppStateSubscription(appStateProvider) {
            val analyticsEvent =
                when (it) {
                    AppState.FOREGROUND -> AnalyticsEvent.OnEnterForeground
                    AppState.BACKGROUND -> AnalyticsEvent.OnEnterBackground
                }

            onEvent(analyticsEvent.toCategory())
        }
    }

    fun replaceAppStateSubscription(
        appStateListener: Observable<AppState>,
        action: Consumer<AppState>
    ) {
        // Disposing first means only the most recent app-state stream drives events.
        appStateSubscription?.dispose()
        appStateSubscription = appStateListener.subscribe(action)
    }

    /**
     * Builds the mapper for the module streams: a parsed config yields the module as one value,
     * ModuleNotFoundException becomes an error, and an unparsed config yields the generic pipeline
     * error.
     */
    private fun <T> loadFeatureModule(clazz: Class<out AbstractModule<*, T, *>>): Function<ConfigLoadResult, Observable<T>> =
        Function { configLoadResult ->
            if (configLoadResult.wasConfigLoadedAndParsed) {
                try {
                    Observable.just(configManager.getModule<T>(clazz))
                } catch (e: ModuleNotFoundException) {
                    Observable.error<T>(e)
                }
            } else {
                errorObservable<T>()
            }
        }


    private fun <T> errorObservable(): Observable<T> {
        return Observable.error(IllegalStateException("ModulesPipe broken, see logs for details"))
    }

    private inner class ActivityWatcher : NoOpActivityCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Unregistering first makes this one-shot, so only the first created activity starts
            // the flow.
            application.unregisterActivityLifecycleCallbacks(this)
            startPromoFlow()
        }
    }
}
