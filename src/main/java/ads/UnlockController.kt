/*
 * Unlocks a content request by playing a rewarded video, with a per-class callbacks holder
 * deciding whether the request still needs unlocking and recording the outcome. unlockItem reuses
 * or creates an UnlockTask, routes source events to it through a SourceListener attached to the
 * source at construction, and arms a timeout that fails the request if nothing happens. When the
 * task reports the source prepared, the show is deferred through ShowState on the main thread and
 * the timer is rearmed. Opening, reward and errors then update the loading indicator, the holder
 * and the caller's listener.
 */
package ads

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import ads.DebugLogger.log
import ads.DebugLogger.setEnabled
import ads.contract.AdsCallbacks
import ads.contract.AdsListenerAdapter
import ads.contract.AdsRequest
import ads.contract.LoadingIndicator
import unlocker.VideoSource
import unlocker.VideoSourceListener

class UnlockController private constructor(private val source: VideoSource,
                                           private val holders: Map<Class<*>?, AdsCallbacks<*>>?,
                                           private val rewardedView: LoadingIndicator,
                                           private val timeout: Float,
                                           private val showState: ShowState) {
    private val listenerWrapper: SourceListener
    private val timer: Scheduler
    /**
     * Non-null from task creation until the source reports prepared or a failure; while set, later
     * unlockItem calls reuse it.
     */
    private var unlockTask: UnlockTask? = null
    private fun cancelTimer() {
        log(TAG, "timer cleared")
        timer.cancel()
    }

    /**
     * Only the exact runtime class is looked up, so subclasses of a registered class fall back to
     * the default under the null key, which Builder always fills.
     */
    private fun <T> findHolder(clazz: Class<T>): AdsCallbacks<T>? {
        if (holders == null) return null
        val holder = holders[clazz] as AdsCallbacks<T>?
        return if (holder != null) holder else holders[null] as AdsCallbacks<T>?
    }

    private fun releaseTask() {
        log(TAG, "release task to reuse")
        unlockTask = null
    }

    /**
     * On timeout the wrapped listener is released, so source events no longer reach the task until
     * the next unlockItem; unlockTask itself is kept.
     */
    private fun startTimer(listener: AdsListenerAdapter) {
        log(TAG, "set timer")
        timer.schedule(Runnable {
            log(TAG, "timer reached")
            rewardedView.hideSpinner()
            rewardedView.showAdUnavailable()
            listener.onAdFailed()
            listenerWrapper.releaseListener()
        }, timeout)
    }

    private fun postShow(listener: AdsListenerAdapter, impressionSource: String) {
        // Posting to the main looper installs the ShowState listener and runs source.show on the
        // main thread after the current callback returns.
        Handler(Looper.getMainLooper()).post {
            log(TAG, "task's Listener : addShowCommand")
            showState.setListener(object : ShowState.ShowStateListener {
                override fun onShow() {
                    log(TAG, "showRewarded")
                    // Rearms the timeout for the show phase; onDismissed, reached when the video
                    // opens, cancels it.
                    startTimer(listener)
                    source.show(impressionSource)
                }
            })
            showState.setCommandReady()
        }
    }

    fun unlockItem(item: AdsRequest, listener: AdsListenerAdapter, impressionSource: String) {
        log(TAG, "unlockItem $item")
        val holder = findHolder(item.javaClass)
        // holder!! holds because findHolder falls back to Builder's default; an item the holder
        // reports unavailable skips the ad and finishes at once.
        if (holder!!.isAvailable(item)) {
            rewardedView.showSpinner()
            if (unlockTask == null) {
                log(TAG, "create new unlock task")
                unlockTask = UnlockTask(source)
            } else {
                log(TAG, "use old unlock task")
            }
            // Replacing the listener on a reused task means the latest caller's item and listener
            // receive its events.
            unlockTask!!.setListener(object : RewardedVideoListener {
                override fun onDismissed() {
                    log(TAG, "task's Listener : opened")
                    cancelTimer()
                    rewardedView.hideSpinner()
                    listener.onAdLoaded()
                }

                override fun onPrepared() {
                    log(TAG, "task's Listener : prepared")
                    cancelTimer()
                    postShow(listener, impressionSource)
                }

                override fun onError(error: AdError) {
                    log(TAG, "task's Listener : error $error")
                    rewardedView.hideSpinner()
                    cancelTimer()
                    // A network error shows the connection message and any other error the generic
                    // unavailable one; the holder clears the item in every case.
                    when (error) {
                        AdError.NETWORK_ERROR -> rewardedView.showConnectionError()
                        else -> rewardedView.showAdUnavailable()
                    }
                    holder.clear(item)
                    listener.onAdFailed()
                }

                override fun onSuccess() {
                    log(TAG, "task's Listener : success")
                    holder.unlock(item)
                    listener.onAdFinished()
                }
            })
            // Wired before start so the load or show that start triggers reports back to this
            // task.
            listenerWrapper.setWrapped(unlockTask!!)
            startTimer(listener)
            log(TAG, "starting task $this")
            unlockTask!!.start(impressionSource)
        } else {
            log(TAG, item.toString() + " already unlocked")
            listener.onAdFinished()
        }
    }

    /**
     * Forwards source events to the current task. No-fill, network and video errors release both
     * task and listener, prepared releases only the task, reward releases only the listener, and
     * opening releases neither.
     */
    private inner class SourceListener : VideoSourceListener {
        private var listener: VideoSourceListener? = null
        fun setWrapped(wrapped: VideoSourceListener) {
            log(TAG, "insert wrapped")
            listener = wrapped
        }

        fun releaseListener() {
            log(TAG, "released listener")
            listener = null
        }

        override fun onVideoError() {
            log(TAG, "Source listener: VideoError")
            releaseTask()
            if (listener != null) {
                listener!!.onVideoError()
                releaseListener()
            }
        }

        override fun onRewarded() {
            if (listener != null) {
                listener!!.onRewarded()
                releaseListener()
            }
        }

        override fun onNetworkError() {
            log(TAG, "Source listener: NetworkError")
            releaseTask()
            if (listener != null) {
                listener!!.onNetworkError()
                releaseListener()
            }
        }

        override fun onVideoOpened() {
            log(TAG, "Source listener: VideoOpened")
            if (listener != null) {
                listener!!.onVideoOpened()
            }
        }

        override fun onNoFill() {
            log(TAG, "Source listener: NoFill")
            releaseTask()
            if (listener != null) {
                listener!!.onNoFill()
                releaseListener()
            }
        }

        override fun onSourcePrepared() {
            log(TAG, "Source listener: remove current task")
            // The task slot is cleared but the wrapped listener stays, so the same task still
            // hears opening and reward.
            releaseTask()
            if (listener != null) {
                listener!!.onSourcePrepared()
            }
        }
    }

    class Builder(context: Context,
                  private val source: VideoSource,
                  private val showState: ShowState,
                  defaultStateHolder: AdsCallbacks<AdsRequest>?) {
        private var view = LoadingIndicator.DEFAULT
        private val holders: HashMap<Class<*>?, AdsCallbacks<*>> = HashMap()
        private var timeout: Float
        fun build(): UnlockController {
            // The builder's own map is passed, so holders added after build are seen by the built
            // controller.
            return UnlockController(source, holders, view, timeout, showState)
        }

        fun setDebugEnabled(value: Boolean): Builder {
            // Sets the global DebugLogger switch at once, which affects all logging in the process
            // and not just this controller.
            setEnabled(value)
            return this
        }

        fun <T> addStateHolder(clazz: Class<T>, holder: AdsCallbacks<T>): Builder {
            // A second holder for the same class replaces the first.
            holders[clazz] = holder
            return this
        }

        fun setView(view: LoadingIndicator): Builder {
            this.view = view
            return this
        }

        init {
            timeout = defaultTimeout
            if (defaultStateHolder != null) {
                holders[null] = defaultStateHolder
            } else {
                // Without a supplied default, the null-key fallback is a ContentUnlockStore built
                // from the application context.
                holders[null] = ContentUnlockStore.create<AdsRequest>(context.applicationContext)
            }
        }
    }

    companion object {
        private const val TAG = "ContentUnlocker: Unlocker"
        private const val defaultTimeout = 8.0f
        fun create(application: Application,
                   source: VideoSource,
                   showState: ShowState,
                   defaultStateHolder: AdsCallbacks<AdsRequest>? = null): Builder {
            return Builder(application, source, showState, defaultStateHolder)
        }
    }

    init {
        listenerWrapper = SourceListener()
        timer = Scheduler()
        source.attachListener(listenerWrapper)
    }
}
