/*
 * Base for banner ads shown through a lazily created view of type T. A successful load marks the
 * banner visible and, like onShow, registers a one-shot pre-draw listener. On the next draw that
 * listener measures the view and removes itself. A SizeChangeListener hears of the new size only
 * when width or height actually changed. hide sets the view GONE and reports 0x0, and subclasses
 * supply the view through obtainView.
 */
package ads2

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

abstract class BannerAd<T : View>(activity: Activity, advtSize: BannerSize = BannerSize.AUTO) : BaseAd(activity, AdType.BANNER) {

    private val size: BannerSize = advtSize

    private var listener2: SizeChangeListener? = null
    private var width: Int = 0
    private var height: Int = 0
    private var visible: Boolean = false

    /**
     * Runs on the first getView call and caches the result, including null, so a null view is not
     * retried.
     */
    private val viewLazy: Lazy<T?> = lazy { obtainView() }

    private val refresher = RefreshRunnable()

    private inner class RefreshRunnable : Runnable {
        override fun run() {
            measureView()
        }
    }

    private fun registerPreDrawListener() {
        val view = getView() ?: return
        view.viewTreeObserver.addOnPreDrawListener(BannerPreDrawListener(view, this))
    }

    private fun updateSize(newWidth: Int, newHeight: Int) {
        // Example: with the stored size at 320x50, a measure of 320x50 sends nothing, while 320x0
        // stores the new pair and sends one callback.
        if (newWidth != width || newHeight != height) {
            width = newWidth
            height = newHeight
            notifySizeChanged(newWidth, newHeight)
        }
    }

    private fun measureView() {
        val view = getView() ?: return
        // Negative sizes clamp to 0, so a width of -1 becomes 0.
        val newWidth = if (view.width > 0) view.width else 0
        val newHeight = if (view.height > 0) view.height else 0
        updateSize(newWidth, newHeight)
    }

    override fun setLoadingSource(loadingSource: BaseAd.LoadingSource) {
        super.setLoadingSource(loadingSource)
        // Keeps resolvedLoadingSource in step with the source passed in; for example, Defined("x")
        // ends up in both.
        resolvedLoadingSource = loadingSource
    }

    override fun onShow(activity: Activity) {
        val view = getView()
        view?.also {
            it.visibility = View.VISIBLE
            it.invalidate()
            scheduleMeasure()
        }
    }

    fun hide() {
        getView()?.also {
            it.visibility = View.GONE
            // Reports 0x0 once. Further hide calls send nothing because the stored size is already
            // zero.
            updateSize(0, 0)
        }
    }

    final override fun notifyFailedToLoad(error: AdError) {
        super.notifyFailedToLoad(error)
        visible = false
    }

    final override fun notifyLoaded() {
        super.notifyLoaded()
        visible = true
        scheduleMeasure()
    }

    private fun scheduleMeasure() {
        registerPreDrawListener()
    }

    protected abstract fun obtainView(): T?
    fun getView(): T? {
        return viewLazy.value
    }

    fun setSizeChangeListener(listener: SizeChangeListener?) {
        listener2 = listener
    }

    protected fun notifySizeChanged(newWidth: Int, newHeight: Int) {
        listener2?.onSizeChanged(this, newWidth, newHeight)
    }

    override fun getLoadingSource(): BaseAd.LoadingSource {
        return super.getLoadingSource()
    }

    interface SizeChangeListener {
        fun <V : View> onSizeChanged(banner: BannerAd<V>, width: Int, height: Int)
    }

    class BannerPreDrawListener(
        private val view: View,
        private val banner: BannerAd<*>
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Measures before the frame is drawn, then unregisters itself, so each scheduleMeasure
         * call gives one measurement. Returning true lets the draw go ahead.
         */
        override fun onPreDraw(): Boolean {
            banner.refresher.run()
            view.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    }
}
