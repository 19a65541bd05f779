/*
 * Sits between the app and its ads. Each ad passed to setAds gets this manager as its listener, so
 * the ad's events come back through the overrides here, which update the impression counters and
 * then pass the event on to the listener set. Load requests made before both the ad and the config
 * exist wait in pendingRequests, and runPendingRequests replays them whenever setAds or configure
 * fills the gap. showAd checks the switch, the config and, for interstitials, the session count
 * before calling onShow.
 */
package ads2

import ads.config.AdConfig
import ads.events.AdEventTracker
import ads.events.EventLogger
import ads.events.ImpressionListener
import ads.session.AdCounters
import ads.session.AdSessionStore
import adtracking.FullScreenAdImpressionCountProvider
import android.app.Activity
import android.content.Context
import sessionlogging.SessionEventLogger

/**
 * Holds one ad of each type, gives each its unit config, loads and shows them on request and tells
 * its listeners about every ad event. Loads asked for before the ads and the config are set wait
 * until both are there. Interstitials stop showing once the per-session impression cap is reached.
 */
open class AdManager(
    context: Context,
    private val sessionProvider: SessionEventLogger,
    advtLogger: EventLogger
) : AdListener() {

    /**
     * Holds the impression counters and the session number they belong to; onOpened writes them
     * and interstitialsShownInSession reads them.
     */
    private val counters: AdCounters = AdSessionStore(context)
    private val listeners = MultiAdListener()
    private val ads = LinkedHashMap<AdType, BaseAd>()
    /**
     * Requests keep their arrival order, so runPendingRequests replays them in that order.
     */
    private val pendingRequests = LinkedHashSet<AdvtLoadingRequest>()
    private var config: AdConfig? = null
    /**
     * While false, loadAd and showAd return without any callback, and a replayed pending request
     * is dropped.
     */
    private var enabled = true
    private var autoLoad = true
    /**
     * Kept so that a banner added later through setAds gets the same listener.
     */
    private var sizeChangeListener: BannerAd.SizeChangeListener? = null

    init {
        listeners.addListener(AdEventTracker(advtLogger))
        // The count is read through the lambda on each call, so the listener sees the value that
        // onOpened has just raised before it calls listeners.onOpened.
        listeners.addListener(
            ImpressionListener(advtLogger, FullScreenAdImpressionCountProvider { counters.fullScreenAdImpressionsCount })
        )
    }

    /**
     * A later ad of the same type replaces the earlier one.
     */
    fun setAds(vararg advts: BaseAd) {
        for (advt in advts) {
            // Routes this ad's callbacks into the overrides below, where the counters and
            // auto-load are handled.
            advt.setListener(this)
            if (advt is BannerAd<*>) sizeChangeListener?.let(advt::setSizeChangeListener)
            ads[advt.type] = advt
            // With no config yet, the load waits until configure loads every held ad.
            config?.let { advt.loadWithConfig(it.configFor(advt.type)) }
        }
        runPendingRequests()
    }

    fun configure(config: AdConfig) {
        this.config = config
        ads.values.forEach { it.loadWithConfig(config.configFor(it.type)) }
        runPendingRequests()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * With auto-load on, a full-screen ad that closes is loaded again at once.
     */
    fun setAutoLoad(autoLoad: Boolean) {
        this.autoLoad = autoLoad
    }

    fun addListener(listener: AdListener) {
        listeners.addListener(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.removeListener(listener)
    }

    fun setSizeChangeListener(listener: BannerAd.SizeChangeListener?) {
        sizeChangeListener = listener
        ads.values.filterIsInstance<BannerAd<*>>().forEach { it.setSizeChangeListener(listener) }
    }

    fun attachActivity(activity: Activity) {
        ads.values.forEach { it.setActivity(activity) }
    }

    open fun loadAd(type: AdType, loadingSource: String, params: BaseAd.AdParams?) {
        loadAd(type, BaseAd.LoadingSource.Defined(loadingSource), params)
    }

    fun loadAd(type: AdType, loadingSource: BaseAd.LoadingSource, params: BaseAd.AdParams?) {
        if (!enabled) return
        val advt = ads[type]
        val config = config
        // For example, loadAd(INTERSTITIAL) before configure is queued here, and configure later
        // replays it once the interstitial ad is also set.
        if (advt == null || config == null) {
            pendingRequests.add(AdvtLoadingRequest(type, loadingSource, params))
            return
        }
        // A type switched off in the config is reported to the listeners as a load failure instead
        // of being loaded.
        if (!config.isEnabled(type)) {
            onFailedToLoad(advt, AdError.AdNotActiveError)
            return
        }
        advt.setLoadingSource(loadingSource)
        advt.load(params)
    }

    open fun showAd(type: AdType, activity: Activity, impressionSource: String) {
        if (!enabled) return
        val advt = ads[type] ?: return
        val config = config
        when {
            config == null -> onFailedToShow(advt, AdError.SdkNotInitializedError)
            !config.isEnabled(type) -> onFailedToShow(advt, AdError.AdNotActiveError)
            // For example, with a cap of 3 and 3 interstitials already opened in this session, 3
            // >= 3 fails the show with ImpressionLimitError.
            type == AdType.INTERSTITIAL && interstitialsShownInSession() >= config.impressionCap() ->
                onFailedToShow(advt, AdError.ImpressionLimitError)
            else -> {
                advt.resolvedLoadingSource = BaseAd.LoadingSource.Defined(impressionSource)
                advt.setActivity(activity)
                // Only full-screen types report a start before being shown.
                if (type.isFullScreen) onStart(advt)
                advt.onShow(activity)
            }
        }
    }

    /**
     * False when no ad of the type is held or the ad is not an ActivityAd.
     */
    fun isReady(type: AdType): Boolean = (ads[type] as? ActivityAd)?.isReady() == true

    fun hideAds() {
        ads.values.filterIsInstance<BannerAd<*>>().forEach { it.hide() }
    }

    fun destroy() {
        ads.values.forEach { it.onReset() }
        // The ads stay in the map; only the queued loads are dropped, so a later setAds or
        // configure does not replay them.
        pendingRequests.clear()
    }

    /**
     * Called for each opened ad after the impression counters have been updated.
     */
    protected open fun onAdShown(advt: BaseAd) {}

    override fun onOpened(advt: BaseAd) {
        if (advt.type.isFullScreen) {
            counters.fullScreenAdImpressionsCount = counters.fullScreenAdImpressionsCount + 1
        }
        if (advt.type == AdType.INTERSTITIAL) {
            // For example, a stored count of 5 from session 2, read in session 3, is reset to 0
            // first and so becomes 1.
            counters.interstitialImpressionsCountInSession = interstitialsShownInSession() + 1
        }
        onAdShown(advt)
        listeners.onOpened(advt)
    }

    override fun onClosed(advt: BaseAd) {
        listeners.onClosed(advt)
        // The reload goes through loadAd, so the switch and config checks apply, and it reuses the
        // ad's last loading source with no params.
        if (autoLoad && advt is ActivityAd && advt.isPrecacheOnClose) {
            loadAd(advt.type, advt.getLoadingSource(), null)
        }
    }

    override fun onClicked(advt: BaseAd) = listeners.onClicked(advt)

    override fun onFailedToLoad(advt: BaseAd, error: AdError) = listeners.onFailedToLoad(advt, error)

    override fun onFailedToShow(advt: BaseAd, error: AdError) = listeners.onFailedToShow(advt, error)

    override fun onLoaded(advt: BaseAd) = listeners.onLoaded(advt)

    override fun onRequest(advt: BaseAd) = listeners.onRequest(advt)

    override fun onStart(advt: BaseAd) = listeners.onStart(advt)

    /**
     * The per-session count starts again at 0 when the app's session number changes.
     */
    private fun interstitialsShownInSession(): Int {
        val session = sessionProvider.sessionNumber
        // A different session number means a new session, so the interstitial count starts again
        // from 0.
        if (counters.sessionNumber != session) {
            counters.sessionNumber = session
            counters.interstitialImpressionsCountInSession = 0
        }
        return counters.interstitialImpressionsCountInSession
    }

    private fun runPendingRequests() {
        if (config == null) return
        val requests = pendingRequests.filter { ads.containsKey(it.advtType) }
        // The matching requests are removed before the replay, because loadAd could add to this
        // same set.
        pendingRequests.removeAll(requests)
        requests.forEach { loadAd(it.advtType, it.loadingSource, it.advtParams) }
    }
}
