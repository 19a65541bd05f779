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
import qn.o_2
import segments.Segment
import wn.c_2
import wn.f_2
import wn.h_2

class PromoManager(
    private val configManager: ConfigManager,
    eventsLatch: qn.b_2
) : promo3.PromoManager {

    private var configSubscription: un.a_2? = null
    private var appStateSubscription: un.b_2? = null

    private val featuresProviderSubject: ro.a_2<ServiceLocator> = ro.a_2.I0()
    private val application: Application = configManager.promoEnvironment.context as Application
    private val readySubject: ro.a_2<Boolean> = ro.a_2.I0()
    private val configLoadResultSubject: ro.a_2<ConfigLoadResult> = ro.a_2.I0()
    private val logger: Logger = configManager.logger
    private val featuresSource: FeatureRegistrar = FeatureRegistry(featuresProviderSubject)
    private val userSegmentsAnalytics = SegmentAnalytics(configManager.promoEnvironment.g())

    init {
        subscribeToLifecycle(configManager)
        eventsLatch.s({ readySubject.b(true) }, { readySubject.onError(it) })

        when (configManager.loadConfigBehaviour) {
            LoadTiming.IMMEDIATELY -> startPromoFlow()
            LoadTiming.ON_NEXT_ACTIVITY_CREATED -> application.registerActivityLifecycleCallbacks(ActivityWatcher())
            else -> Unit
        }

        // the first emitted app state is skipped
        val appStateProvider: o_2<AppState> =
            AppStateMonitor.create(application, logger).h0(1L)
        observeAppState(appStateProvider)

        featuresProvider.c(featuresProviderSubject)
        featuresSource.registerFeatures(configManager.features)
    }

    private fun subscribeToLifecycle(manager: ConfigManager) {
        manager.promoEnvironment.e().j0 { event ->
            when (event.type) {
                ActivityEvent.EventType.CREATED -> {
                    logger.logDebug("ConfigHelper", "fromLibrary new subscription")
                    configSubscription = un.a_2()
                }

                ActivityEvent.EventType.DESTROYED -> {
                    logger.logDebug("ConfigHelper", "release subscription")
                    configSubscription?.dispose()
                }

                else -> Unit
            }
        }
    }

    private fun withPromoController(name: String, actionWithController: f_2<promo3.PromoManager>) {
        promoController
            .D()
            .n(
                {
                    try {
                        actionWithController.accept(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                {
                    logger.logError("ConfigHelper", "Can't get PromoController when trying to handle $name")
                    logger.logException("ConfigHelper", it)
                }
            )
    }

    private val featuresProvider: o_2<ServiceLocator>
        get() = configLoadResultSubject.F(loadFeatureModule<ServiceLocator>(FeaturesModule::class.java))
            .t {
                logger.logDebug(
                    "ConfigHelper",
                    "FeaturesProvider received : $it"
                )
            }

    private val inAppModuleObservable: o_2<InAppList>
        get() = configLoadResultSubject.F(
            loadFeatureModule(
                InAppModule::class.java
            )
        )

    private val promoController: o_2<promo3.PromoManager>
        get() = configLoadResultSubject.F(loadFeatureModule<promo3.PromoManager>(CampaignModule::class.java))
            .t {
                logger.logDebug(
                    "ConfigHelper",
                    "PromoController received : $it"
                )
            }

    private val readyPromoController: o_2<promo3.PromoManager>
        get() = o_2.E0(
            readySubject,
            promoController,
            c_2 { _, promoController -> promoController }
        )

    private fun subscribeToConfigLoad() {
        configManager.loadConfig()
            .l0(
                { configLoadResult: ConfigLoadResult ->
                    logger.logDebug("ConfigHelper", "onNext manager : $configManager")
                    sendUserSegments(configLoadResult)
                    configLoadResultSubject.b(configLoadResult)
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
            .k0({ segments ->
                userSegmentsAnalytics.reportSegments(configLoadResult.configSource, segments)
            }) {
                logger.logError("ConfigHelper", "Failed to send user segments analytics")
            }
    }

    fun startPromoFlow() {
        val appInfoResolver = configManager.promoEnvironment.h()

        appInfoResolver.ensureResetTime()
        appInfoResolver.ensureInitialVersion()

        subscribeToConfigLoad()

        onEvent(AnalyticsEvent.OnLaunch.toCategory())
        onDaysSinceLastReset(appInfoResolver.daysSinceReset)
    }

    override fun onEvent(event: PromoEvent) {
        readyPromoController.k0(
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
        readyPromoController.k0(
            { it.onDaysSinceLastReset(daysSinceLastAppReset) },
            { throwable: Throwable ->
                logger.logError(
                    "ConfigHelper",
                    "Error occurred when trying to handle onDayEvent. Error: $throwable"
                )
            })
    }

    override val promos: o_2<List<Segment>>
        get() = promoController.F { it.promos }

    fun getPromos2(): List<InAppProduct> = inAppModuleObservable
        .d()
        .inApps


    fun observeConfigLoaded(): o_2<Boolean> {
        return configLoadResultSubject.Z { result: ConfigLoadResult -> result.wasConfigLoadedAndParsed }.T()
    }

    fun <T> getFeature(name: String, clazz: Class<T>): o_2<T> {
        return featuresProviderSubject.F { featuresProvider ->
            val resolved: T? = featuresProvider.getService<T>(name, clazz)

            resolved
                ?.let { o_2.X(resolved) }
                ?: o_2.z(IllegalStateException("Failed to parse feature with name '$name'"))
        }
    }

    fun observeAppState(appStateProvider: o_2<AppState>) {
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
        appStateListener: o_2<AppState>,
        action: f_2<AppState>
    ) {
        appStateSubscription?.dispose()
        appStateSubscription = appStateListener.j0(action)
    }

    private fun <T> loadFeatureModule(clazz: Class<out AbstractModule<*, T, *>>): h_2<ConfigLoadResult, o_2<T>> =
        h_2 { configLoadResult ->
            if (configLoadResult.wasConfigLoadedAndParsed) {
                try {
                    o_2.X(configManager.getModule<T>(clazz))
                } catch (e: ModuleNotFoundException) {
                    o_2.z<T>(e)
                }
            } else {
                errorObservable<T>()
            }
        }


    private fun <T> errorObservable(): o_2<T> {
        return o_2.z(IllegalStateException("ModulesPipe broken, see logs for details"))
    }

    private inner class ActivityWatcher : NoOpActivityCallbacks() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            application.unregisterActivityLifecycleCallbacks(this)
            startPromoFlow()
        }
    }
}
