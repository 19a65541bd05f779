/*
 * Decides which promos to precache or show when an event arrives, and runs that work on the next
 * resumed activity. onEvent filters the event, increments its stored counter on a single-thread
 * scheduler and builds a task list: precache tasks for matching interstitials, plus one show task
 * picked at random among the highest-version eligible promos. The list is merged into one
 * consumer, which scheduleActivityTasks runs on the main thread once a resumed activity is known.
 * Promo callbacks reach the inner ActionHandler, which updates limit handlers, tracks the showing
 * promo and reports analytics. Limits are reset at construction when the stored app version code
 * changed.
 */
package promo3

import android.app.Activity
import app.android.safeAccept
import app.config.AnalyticsEvent as DefaultEvents
import app.config.PromoEvent
import app.events.EventSender
import app.limits.LimitStorage
import app.limits.ValueHolder
import app.logging.Logger
import app.promo10.Promo
import app.promo3.PromoAction
import app.promo3.PromoEventReporter
import app.promo4.InterstitialPromo
import app.promo4.PromoBase
import app.promo6.PromoEventTracker
import app.promo7.isPromoCloseAction
import app.promo7.isPromoShowAction
import app.purchase.BillingController
import campaign.TargetUsers
import com.dradario.custompromos.promos.promo.PromoType
import device.info.AppInfoResolver
import eventfilter.AllowAllEventFilter
import eventfilter.EventFilter
import interceptor.PromoInterceptor
import lifecycle2.ActivityEvent
import promo.TimePromoHandler
import promos.PromoConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import segments.Segment
import io.reactivex.android.schedulers.AndroidSchedulers
import promo.PromoRule
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.EnumMap
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlin.ExperimentalStdlibApi

@Suppress("TooManyFunctions")
internal class PromoControllerImpl(
    private val promoList: List<PromoBase<*>>,
    analyticsSender: EventSender,
    private val logger: Logger,
    private val valueHolderFactory: LimitStorage,
    private val appInfoResolver: AppInfoResolver,
    activityStateProvider: Observable<ActivityEvent>,
    private val billingController: BillingController,
    private val userSegments: List<Segment>
) : PromoManager {

    private var actionListener: PromoEventReporter? = null

    private val actionHandler = ActionHandler()

    /**
     * One interceptor per promo type, filled by showPromoWithInterceptor and read only when a show
     * or cache task runs; registering again for a type replaces the earlier entry.
     */
    private val interceptors = EnumMap<PromoType, PromoInterceptor>(PromoType::class.java)
    /**
     * A single thread means event pipelines run one at a time, so counter increments and task
     * building for successive events do not interleave.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    private val promoAnalytics = PromoEventTracker(analyticsSender)

    /**
     * Holds only RESUMED and PAUSED events and replays the latest one, so a new pipeline sees the
     * current state without waiting for another lifecycle change.
     */
    private val activityStates = BehaviorSubject.create<ActivityEvent>()
    /**
     * Name of the promo on screen, or null when none. It is set by a show action, and cleared by a
     * close action, a destroyed activity or a failed show; show tasks refuse to run while it is
     * non-null.
     */
    private val activePromoName = AtomicReference<String?>(null)

    /**
     * Accepts every event until setFilter narrows it; dismiss restores this default.
     */
    private var promoFilter: EventFilter = AllowAllEventFilter()

    /**
     * Listeners are registered first so promo actions reach ActionHandler, and limits are reset
     * before any event can be evaluated against them.
     */
    init {
        registerActionHandler()
        resetLimitsOnAppUpdate()
        observeActivityStates(activityStateProvider)
        observeActivityDestroyed(activityStateProvider)
    }

    private fun observeActivityDestroyed(
        activityStateProvider: Observable<ActivityEvent>
    ) {
        // Any destroyed activity whose reference is still alive clears the active promo, whether
        // or not that activity displayed it.
        activityStateProvider.filter(DestroyedActivityFilter)
            .subscribe { clearActivePromo() }
    }

    private fun observeActivityStates(activityStateProvider: Observable<ActivityEvent>) {
        activityStateProvider
            .filter(ResumedOrPausedFilter)
            .subscribe(activityStates)
    }

    /**
     * The event pipeline is only subscribed inside flatMap, after the first RESUMED state is seen,
     * so filtering and counting also wait for it. If the latest replayed state is PAUSED, nothing
     * happens until the next resume. An event rejected by the filter yields no task, and nothing
     * runs.
     */
    private fun scheduleActivityTasks(tasks: Observable<Consumer<Activity>>) {
        logInfo("onAppActivityResumed")
        activityStates.filter(ResumedFilter)
            .firstElement()
            .observeOn(Schedulers.io())
            .flatMap { activityState ->
                tasks.map { consumer ->
                    Runnable {
                        // The activity is read when the runnable executes on the main thread; if
                        // it has been collected by then, the task is skipped.
                        activityState.activity.get()?.let { activity ->
                            consumer.safeAccept(activity, logger)
                        }
                    }
                }.firstElement()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { task ->
                logInfo("onAppActivityResumed. Executing activity task")
                task.run()
            }
    }

    /**
     * Each limit handler of every promo decides for itself whether to reset.
     */
    private fun resetPromoLimits() {
        promoList.forEach {
            val config = it.config
            config.items.forEach { handler ->
                handler.resetIfNeeded()
            }
        }
    }

    private fun resetLimitsOnAppUpdate() {
        if (checkAppVersionChanged()) {
            logInfo("Application was updated, resetting corresponding promo limits")
            resetPromoLimits()
        }
    }

    private fun registerActionHandler() {
        promoList.forEach { promo ->
            promo.setListener(actionHandler)
        }
    }

    /**
     * A promo keeps the first interceptor it receives; a later interceptor registered for its type
     * is logged and not attached to that promo.
     */
    private fun setupInterceptor(promo: PromoBase<*>) {
        val interceptor = interceptors[promo.promoType]
        if (interceptor != null) {
            logInfo("Found interceptor for promo with name '${promo.campaignName}'" +
                " and type '${promo.promoType}'")
            if (promo.hasInterceptor().not()) {
                logInfo("Setup interceptor for promo with name '${promo.campaignName}'")
                promo.setInterceptor(interceptor)
            } else {
                logInfo("Failed to setup interceptor" +
                    " for promo with name '${promo.campaignName}'." +
                    " Promo already has interceptor.")
            }
        } else {
            logInfo("No registered interceptors for promo with type '${promo.promoType}'")
        }
    }

    private fun hasMatchingTrigger(promo: PromoBase<*>, event: PromoEvent): Boolean {
        return promo.actions.any { trigger ->
            val counter = valueHolderFactory.limitCounterForEventType(event).value
            trigger.matches(event.name, event.params, counter)
        }
    }

    private fun checkAppVersionChanged(): Boolean {
        val versionHolder = valueHolderFactory.appVersionHolder()
        val currentVersion = appInfoResolver.getVersionCode()
        // Writing the current code back means the reset in resetLimitsOnAppUpdate happens once per
        // version change, not on every start.
        val changed = versionHolder.value != currentVersion
        if (changed) {
            versionHolder.value = currentVersion
        }
        return changed
    }

    private fun createPrecacheTask(
        promo: PromoBase<*>,
        event: PromoEvent,
        eventCountHolder: ValueHolder<Int>
    ): Consumer<Activity>? {
        // Precaching depends only on the interstitial matching the event, not on limits or on
        // whether this promo is later chosen to show.
        if (promo is InterstitialPromo && promo.matchesEvent(event, eventCountHolder)) {
            return createCacheTask(promo)
        }
        return null
    }

    private fun createCacheTask(promo: InterstitialPromo): Consumer<Activity> {
        return Consumer<Activity> {
            try {
                setupInterceptor(promo)
                promo.dismiss()
            } catch (e: RuntimeException) {
                logError("Failed to cache interstitial promo with name '${promo.campaignName}'.", e)
            }
        }
    }

    private fun createShowTask(
        promo: PromoBase<*>,
        event: PromoEvent,
        eventCountHolder: ValueHolder<Int>
    ): Consumer<Activity> {
        // Params are captured while building, after the increment, so the third occurrence of an
        // event stores event_number "3". placement_slug is added only when a condition's eventName
        // equals the event name.
        val params = HashMap<String, String>()
        params["event_name"] = event.name
        params["event_number"] = eventCountHolder.value.toString()
        findTriggerForEvent(promo, event)?.let { trigger ->
            params["placement_slug"] = trigger.placement.data.slug
        }
        return Consumer { activity ->
            val currentlyShowingPromoName = activePromoName.get()
            // Checked when the task runs on the main thread, not when it was built, so a promo
            // shown in between still blocks this one.
            if (currentlyShowingPromoName != null) {
                logWarning(
                    "Can't show promo with name '${promo.campaignName}'." +
                        " Other promo is showing: '$currentlyShowingPromoName'"
                )
            } else {
                logInfo("Showing promo with name '${promo.campaignName}'")
                try {
                    setupInterceptor(promo)
                    // Merged into the config extras, so keys from an earlier show are overwritten.
                    promo.config.extras.putAll(params)
                    promo.show(activity)
                } catch (e: RuntimeException) {
                    logError("Failed to show promo with name '${promo.campaignName}'.", e)
                    // Clears the active name so a failed show does not block later promos.
                    clearActivePromo()
                }
            }
        }
    }

    @ExperimentalStdlibApi
    private fun buildTasks(
        event: PromoEvent,
        eventCountHolder: ValueHolder<Int>
    ): Observable<List<Consumer<Activity>>> {
        val promoTasks = mutableListOf<Consumer<Activity>>()
        // Version acts as priority. With eligible versions 2, 5, 5 the list is cleared at the
        // first 5, then holds both version-5 promos, and one of them is picked at random.
        var maxPriority = Int.MIN_VALUE
        val appropriatePromos = mutableListOf<PromoBase<*>>()
        // Precache tasks are added before the show task, so the merged consumer runs every cache
        // task first.
        promoList.filterBySubscription().forEach { promo ->
            createPrecacheTask(promo, event, eventCountHolder)?.let { task ->
                logInfo("Adding precache task for promo with name '${promo.campaignName}'")
                promoTasks.add(task)
            }
            val matchesEvent = hasMatchingTrigger(promo, event)
            // A promo is also eligible when one of its triggers matches the daily event, whatever
            // event arrived.
            val matchesDailyEvent = hasMatchingTrigger(promo, DefaultEvents.OnDay.toCategory())
            val isLimitReached = promo.hasReachedLimit()
            val isPromoAppropriate = matchesEvent || matchesDailyEvent
            if (isPromoAppropriate && !isLimitReached) {
                val precacheStep2 = promo.version
                if (precacheStep2 >= maxPriority) {
                    if (precacheStep2 > maxPriority) {
                        appropriatePromos.clear()
                        maxPriority = precacheStep2
                    }
                    appropriatePromos.add(promo)
                }
            }
        }
        // At most one show task per event; with no eligible promo only precache tasks remain.
        appropriatePromos.randomOrNull()?.let { promo ->
            logInfo("Adding show task for promo with name '${promo.campaignName}'")
            promoTasks.add(createShowTask(promo, event, eventCountHolder))
        }
        // Even an empty list is emitted; the merged consumer then does nothing.
        return Observable.just(promoTasks)
    }

    /**
     * A single handler at its limit blocks the whole promo.
     */
    private fun PromoBase<*>.hasReachedLimit(): Boolean = config.items.any { it.isLimitReached() }

    private fun List<PromoBase<*>>.filterBySubscription(): List<PromoBase<*>> {
        return filter { promo ->
            val config = promo.config
            // Only Promo configs with a target other than ALL are gated; the purchase state is
            // read each time the filter runs.
            if (config is Promo) {
                if (config.data != TargetUsers.ALL) {
                    val isSubscribed = billingController.isPurchased
                    val isAllowed = ((isSubscribed && config.data == TargetUsers.WITH_SUBSCRIPTION) ||
                        (!isSubscribed && config.data == TargetUsers.WITHOUT_SUBSCRIPTION))
                    isAllowed
                } else {
                    true
                }
            } else {
                true
            }
        }
    }

    private fun findTriggerForEvent(promo: PromoBase<*>, event: PromoEvent): PromoRule? {
        return promo.config.conditions.find { trigger ->
            trigger.eventName == event.name
        }
    }

    private fun getPromosOfType(promoType: PromoType): List<PromoBase<*>> {
        return promoList.filter { it.promoType == promoType }
    }

    @ExperimentalStdlibApi
    override fun onEvent(event: PromoEvent) {
        // Deferred so filtering, counting and task building happen on the scheduler at
        // subscription time, not when onEvent is called. A rejected event does not increment its
        // counter.
        val tasks = Observable.defer { Observable.just(event) }
            .filter { e -> promoFilter.accepts(e.name) }
            .flatMap { promoEvent ->
                logInfo("Processing promos for event '${event.name}'")
                val counter = valueHolderFactory.limitCounterForEventType(event)
                // Read-then-write without atomics; the single-thread scheduler keeps concurrent
                // events from losing increments.
                counter.value = counter.value + 1
                logInfo("Counter value for event '${event.name}': ${counter.value}")
                buildTasks(promoEvent, counter)
            }
            .map(ConsumerListMerger)
            .subscribeOn(scheduler)
        scheduleActivityTasks(tasks)
    }

    /**
     * Only TimePromoHandler handlers of promos of this type are notified; nothing is displayed
     * directly here.
     */
    override fun showPromo(promoType: PromoType) {
        getPromosOfType(promoType)
            .forEach { promo ->
                promo.config.items.forEach { handler ->
                    if (handler is TimePromoHandler) {
                        handler.onAction()
                    }
                }
            }
    }

    override fun onDaysSinceLastReset(daysSinceLastAppReset: Int) {
        logInfo("onDayEvent. Days since last app storage reset: $daysSinceLastAppReset")
        val eventCountHolder = valueHolderFactory.limitCounterForEvent(DefaultEvents.OnDay)
        // Overwrites the daily counter with the day count rather than incrementing it.
        eventCountHolder.value = daysSinceLastAppReset
    }

    private fun logError(message: String, error: Throwable) {
        logger.logError(TAG, "$message Error: $error")
    }

    private fun logInfo(message: String) {
        logger.logVerbose(TAG, message)
    }

    private fun logWarning(message: String) {
        logger.logWarning(TAG, message)
    }

    private fun clearActivePromo() {
        activePromoName.set(null)
    }

    private fun markPromoActive(promoName: String) {
        activePromoName.set(promoName)
    }

    private object ResumedFilter : Predicate<ActivityEvent> {
        override fun test(activityState: ActivityEvent): Boolean {
            return activityState.type == ActivityEvent.EventType.RESUMED
        }
    }

    private object ResumedOrPausedFilter : Predicate<ActivityEvent> {
        override fun test(activityState: ActivityEvent): Boolean {
            return activityState.type == ActivityEvent.EventType.RESUMED ||
                activityState.type == ActivityEvent.EventType.PAUSED
        }
    }

    private object DestroyedActivityFilter : Predicate<ActivityEvent> {
        override fun test(activityState: ActivityEvent): Boolean {
            // Destroyed events whose activity is already collected are ignored.
            return activityState.activity.get() != null &&
                activityState.type == ActivityEvent.EventType.DESTROYED
        }
    }

    private object ConsumerListMerger : Function<List<Consumer<Activity>>, Consumer<Activity>> {
        override fun apply(consumers: List<Consumer<Activity>>): Consumer<Activity> {
            // Consumers run in list order; if one throws, those after it are skipped for this
            // activity.
            return Consumer<Activity> { activity ->
                for (consumer in consumers) {
                    consumer.accept(activity)
                }
            }
        }
    }

    /**
     * Only registers the interceptor; it is attached the next time a task for a promo of this type
     * runs, and only if that promo has none yet.
     */
    override fun showPromoWithInterceptor(promoType: PromoType, interceptor: PromoInterceptor) {
        interceptors[promoType] = interceptor
    }

    private inner class ActionHandler : PromoEventReporter() {

        /**
         * Limits are updated before the active state changes and before analytics and the outer
         * listener are notified.
         */
        override fun dispatchAction(promoAction: PromoAction, promoConfig: PromoConfig) {
            val promoName = promoConfig.title
            logInfo("Handling promo action: $promoAction. Promo name: '$promoName'")
            applyLimitUpdates(promoConfig, promoAction)
            when {
                promoAction.isPromoShowAction() -> markPromoActive(promoName)
                promoAction.isPromoCloseAction() -> clearActivePromo()
            }
            promoAnalytics.trackPromoAction(promoAction, promoConfig)
            actionListener?.dispatchAction(promoAction, promoConfig)
        }

        private fun applyLimitUpdates(promoConfig: PromoConfig, promoAction: PromoAction) {
            logInfo(
                "Updating limits for promo action $promoAction" +
                    " for promo with name '${promoConfig.title}'"
            )
            promoConfig.items.forEach { handler ->
                if (handler.targetPromoActionType == promoAction) {
                    handler.onAction()
                }
            }
        }
    }

    companion object {
        private const val TAG = "PromoControllerImpl"
    }

    override fun setFilter(filter: EventFilter) {
        promoFilter = filter
    }

    /**
     * Emits the fixed segment list from the constructor once per subscription.
     */
    override val promos: Observable<List<Segment>>
        get() = Observable.just(userSegments)

    override fun dismiss() {
        // Resets only the event filter; the active promo, the interceptors and the subscriptions
        // stay as they are.
        promoFilter = AllowAllEventFilter()
    }
}
