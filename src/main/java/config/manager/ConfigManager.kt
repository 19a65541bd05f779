/*
 * Connects the promo config system: it builds an app component from activity lifecycle events and
 * injected services, then an HTTP config loader whose URL depends on locale, then a modules pipe
 * that parses each response through campaign, features and in-app modules in that order.
 * loadConfig starts the loader with this manager as its listener, and the onSuccess and onFailure
 * callbacks push responses into the pipe. The pipe's results stream feeds two consumers: a
 * background subscriber that caches network configs, and the mapped ConfigLoadResult stream
 * returned to the caller, which also saves ETags. The order of steps in init matters because
 * promoEnvironment, configLoader and modulesPipe each read the field built before them.
 */
package config.manager

import android.app.Application
import android.content.Context
import app.activity.ConfigResolvingStrategy
import app.activity.LeveledLogger
import app.android.locale
import app.android.isChinese
import app.component.AppComponent
import app.component.AppComponentImpl
import app.config.Keyed
import app.config.PromoModule
import app.config.loader.OkHttpConfigLoader
import app.events.EventSender
import app.logging.Logger
import app.logging.PrefixedLogger
import app.promo6.ConfigAnalytics
import config.CampaignModule
import config.FeaturesModule
import config.InAppModule
import com.dradario.custompromos.loader.ConfigResponse
import config.loader.ConfigLoadListener
import config.loader.ConfigLoadResult
import config.loader.ConfigLoader
import config.loader.ConfigRequestFactory
import lanvitec.CrossPromoListener
import device.info.UserInfoResolver
import app.purchase.BillingController
import app.exception.ModuleException
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Callable
import lifecycle2.ActivityEvent
import lifecycle2.ActivityLifecycleObservable
import net.norbenix.EtagStore
import params.EmptyParamsProvider
import params.ParamsProvider
import pipeline.AbstractModule
import pipeline.ModulesPipe
import promo2.LoadTiming
import app.settings.DeviceType
import app.settings.LogLevel
import orientation.PromoOrientationProvider

/**
 * Responsible for managing config.
 */
class ConfigManager(
    context: Application,
    configUrl: String,
    analyticsSender: EventSender,
    billingController: BillingController,
    crossPromo: CrossPromoListener,
    featuresToParse: List<Keyed> = mutableListOf(),
    internal val logger: Logger = PrefixedLogger(),
    internal val loadConfigBehaviour: LoadTiming = LoadTiming.ON_NEXT_ACTIVITY_CREATED,
    defaultConfigAssetFilePath: String = "data/promos.json",
    logLevel: LogLevel = LogLevel.VERBOSE,
    retryCount: Int = 2,
    customDeviceType: DeviceType? = null,
    promoOrientation: PromoOrientationProvider = PromoOrientationProvider.SENSOR,
    errorHandler: (configLoader: ConfigLoader, error: Int) -> ConfigResponse? = defaultErrorHandler,
    configLoadTimeoutSec: Long = 5,
    lifecycleProvider: (app: Application) -> Observable<ActivityEvent> = defaultLifecycleProvider,
    userPropertiesProvider: ParamsProvider = EmptyParamsProvider(),
    customUserInfoResolver: UserInfoResolver? = null,
    chineseConfigUrl: String? = null
) : ConfigLoadListener {
    /**
     * Exposed exactly as passed in; by default it is a new empty mutable list.
     */
    val features = featuresToParse

    private val defaultConfigAssetFilePath: String
    /**
     * Shared by the loader and by loadConfig, which writes ETags of network responses into it.
     */
    private val localStorage: EtagStore = EtagStore(context)
    private val json = PromoModule.createJson()
    /**
     * Stays true until the first successful response, so reportParsingStarted fires at most once
     * per manager.
     */
    private var firstLoad: Boolean = true

    /**
     * One tracker is shared by the loader, onSuccess and loadConfig, so all their analytics go
     * through the same sender.
     */
    private val analyticsTracker = ConfigAnalytics(analyticsSender)

    /**
     * Contains instantiated services.
     */
    internal val promoEnvironment: AppComponent

    private val configLoader: ConfigLoader
    private val modulesPipe: ModulesPipe<*>

    /**
     * The steps must run in this order: lifecycle stream, then promoEnvironment, then
     * configLoader, which reads promoEnvironment, then modulesPipe, which reads configLoader.
     */
    init {
        this.defaultConfigAssetFilePath = defaultConfigAssetFilePath
        val activityEvent: Observable<ActivityEvent>
        // A BehaviorSubject replays the latest activity event, so a component that subscribes
        // later still sees the current lifecycle state.
        val activityEventBSubject = BehaviorSubject.create<ActivityEvent>()

        // Any exception from the provider or from subscribing is rethrown as IllegalStateException
        // with the cause attached, so construction fails at once.
        try {
            activityEvent = lifecycleProvider(context)
            activityEvent.subscribe(activityEventBSubject)
        } catch (e: Exception) {
            throw IllegalStateException("Exception occurred in lifecycle provider e: $e", e)
        }

        promoEnvironment = AppComponentImpl(
            customDeviceType,
            activityEventBSubject,
            context,
            analyticsSender,
            LeveledLogger(logLevel, logger),
            promoOrientation,
            billingController,
            userPropertiesProvider,
            crossPromo,
            customUserInfoResolver
        )

        configLoader = createConfigLoader(
            context,
            logger,
            configUrl,
            chineseConfigUrl,
            configLoadTimeoutSec
        )
        modulesPipe = createModulesPipe(logger, errorHandler, retryCount)
    }

    private fun createConfigLoader(
        context: Context,
        logger: Logger,
        configUrl: String,
        chineseConfigUrl: String?,
        configLoadTimeoutSec: Long
    ): ConfigLoader {
        // The request factory takes user, app and device info plus user properties from the
        // component, so the component must already be built.
        val configRequestFactory = ConfigRequestFactory(
            promoEnvironment.userInfoResolver,
            promoEnvironment.appInfo,
            promoEnvironment.deviceInfo,
            promoEnvironment.userPropertiesProvider,
            json
        )

        val actualConfigUrl = resolveConfigUrl(context, configUrl, chineseConfigUrl)
        val okHttpConfigLoader = OkHttpConfigLoader(
            context,
            json,
            promoEnvironment.deviceInfo,
            defaultConfigAssetFilePath,
            configLoadTimeoutSec,
            promoEnvironment.promoManager,
            localStorage,
            logger,
            actualConfigUrl,
            configRequestFactory,
            analyticsTracker
        )

        val packageName = context.packageName
        // The loader is given the package name and the current version name after construction,
        // before it is returned for use.
        okHttpConfigLoader.setAppInfo(packageName, promoEnvironment.appInfo.getCurrentVersionName())
        return okHttpConfigLoader
    }

    /**
     * The Chinese URL is used only when it is given and the device locale is Chinese; for example,
     * a null chineseConfigUrl always yields configUrl.
     */
    private fun resolveConfigUrl(context: Context, configUrl: String, chineseConfigUrl: String?): String {
        if (chineseConfigUrl != null) {
            val locale = context.locale()
            if (locale.isChinese()) {
                return chineseConfigUrl
            }
        }
        return configUrl
    }

    private fun createModulesPipe(
        logger: Logger,
        errorHandler: ((configLoader: ConfigLoader, error: Int) -> ConfigResponse?)?,
        retryCount: Int
    ): ModulesPipe<*> {
        // This manager is the load listener; a null errorHandler stays null, otherwise it is
        // wrapped in a BiFunction together with retryCount.
        val resolvingStrategy = ConfigResolvingStrategy(
            this,
            configLoader,
            errorHandler?.let { BiFunction<ConfigLoader, Int, ConfigResponse?> { config, error ->
                // BiFunction may not return null: no fallback becomes a failed response (no retry).
                it(config, error) ?: ConfigResponse.fromError(ConfigResponse.Source.CACHE, IllegalStateException("No fallback config"))
            } },
            retryCount
        )
        val segmentToRegularMapper = PromoModule.createRegularMapper()
        val campaignService = PromoModule.createService(logger)
        val campaignToModelMapper = PromoModule.createPromoConfigManager()
        val templateMapper = PromoModule.createTemplateMapper()

        // CampaignModule heads the pipe, followed by FeaturesModule and then InAppModule; campaign
        // and in-app parsing share the same json instance.
        val modulesPipe = ModulesPipe.builder(
            CampaignModule(
                json,
                segmentToRegularMapper,
                campaignService,
                campaignToModelMapper
            )
        )
            .chain(FeaturesModule())
            .chain(InAppModule(json, templateMapper))
            .build()

        modulesPipe.setResolvingStrategy(resolvingStrategy)
        // The provider returns the same promoEnvironment on every call, so modules get the
        // component only when they ask for it.
        modulesPipe.setDependenciesProvider(Callable { promoEnvironment })

        // This subscription lasts as long as the pipe; it skips failed results and does its saving
        // on the io scheduler.
        modulesPipe.results
            .filter {
                !it.hasError()
            }
            .observeOn(Schedulers.io())
            .subscribe { moduleData ->
                val source = moduleData.config.source
                logger.logVerbose(
                    TAG,
                    "Config received and parsed. Source: $source"
                )

                // Only network configs are saved through promoManager, with the asset path as the
                // first argument; cached or default configs are not saved again.
                if (source == ConfigResponse.Source.NETWORK) {
                    logger.logVerbose(
                        TAG,
                        "Caching remote config. Json: ${moduleData.json}"
                    )

                    promoEnvironment.promoManager.saveConfig(
                        this.defaultConfigAssetFilePath,
                        moduleData.config
                    )
                }
            }
        return modulesPipe
    }

    /**
     * Pushes an error response tagged as CACHE into the pipe, so subscribers get a failed result
     * instead of no emission.
     */
    override fun onFailure() {
        promoEnvironment.logger.logError(TAG, "onConfigUpdateFailed")

        val wasCached =
            ConfigResponse.fromError(ConfigResponse.Source.CACHE, IllegalStateException("Can't get valid response"))
        modulesPipe.accept(wasCached)
    }

    /**
     * The response goes to the pipe first; parsing-started analytics are sent only on the first
     * success.
     */
    override fun onSuccess(configResponse: ConfigResponse) {
        modulesPipe.accept(configResponse)

        if (firstLoad) {
            analyticsTracker.reportParsingStarted()
            firstLoad = false
        }
    }

    /**
     * Starts the load, then returns the results stream; the side effects below run once per
     * subscriber of the returned observable.
     */
    fun loadConfig(): Observable<ConfigLoadResult> {
        configLoader.loadConfig(this)
        return modulesPipe.results
            .doOnNext {
                if (!it.hasError()) {
                    val response = it.config
                    if (response.source == ConfigResponse.Source.NETWORK) {
                        // Header names are case-insensitive: "ETag" and "Etag" are the same header.
                        val etagHeaderValue = response.headers.entries.firstOrNull { it.key.equals("Etag", ignoreCase = true) }?.value

                        promoEnvironment.logger.logDebug(TAG, "handling ETag : $etagHeaderValue")

                        // The ETag is stored together with the current device language.
                        localStorage.saveEtag(etagHeaderValue, promoEnvironment.deviceInfo.getLanguage())
                    }
                }

            }
            .map {
                // A success gives its source and a null error; a failure gives a null source and
                // the error message, or "undefined" when the message is null.
                val wasLoaded = !it.hasError()

                val source: ConfigResponse.Source?
                val error: String?
                if (wasLoaded) {
                    source = it.config.source
                    error = null
                } else {
                    source = null
                    error = it.error?.message ?: "undefined"
                }

                analyticsTracker.reportParsingCompleted(source, error)

                // A failed result carries no config, so its source is the null computed above.
                ConfigLoadResult(wasLoaded, source)
            }
            .doOnNext {
                promoEnvironment.logger.logDebug(TAG, "load onNext : $it")
            }
    }

    /**
     * Delegates to the pipe, which may throw ModuleException for the requested module class.
     */
    @Throws(ModuleException::class)
    fun <O> getModule(clazz: Class<out AbstractModule<*, O, *>>): O {
        return modulesPipe.getModuleOutput(clazz)
    }

    companion object {
        private const val TAG = "ConfigManager"

        /**
         * By default the stream comes from ActivityLifecycleObservable built on the application.
         */
        private val defaultLifecycleProvider: (Application) -> Observable<ActivityEvent> =
            { app: Application ->
                ActivityLifecycleObservable.create(app)
            }

        // First attempt falls back to the cached config, later attempts to the bundled default one
        private val defaultErrorHandler: (ConfigLoader, Int) -> ConfigResponse? = { configLoader, numberOfTry ->
            when (numberOfTry) {
                // For example, try 1 yields cachedConfig, while tries 2 and 3, and also 0, yield
                // defaultConfig; a null from either one is turned into a failed response by the
                // wrapper in createModulesPipe.
                1 -> configLoader.cachedConfig
                else -> configLoader.defaultConfig
            }
        }
    }
}
