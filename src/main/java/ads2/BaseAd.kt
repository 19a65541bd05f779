package ads2

import android.app.Activity
import ads.config.AdUnitConfig
import java.lang.ref.WeakReference

/**
 * The activity is held weakly so a kept ad does not hold a finished activity in memory. The
 * activity getter returns null once it has been collected.
 */
abstract class BaseAd(activity: Activity, val type: AdType) {
    private var enabled = true
    private var loaded = false
    private var limit = Int.MAX_VALUE

    private var activityRef: WeakReference<Activity> = WeakReference(activity)
    private var listener: AdListener? = null
    private var loadingSource: LoadingSource = LoadingSource.Undefined

    /**
     * Only loadWithConfig sets this. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adId: String
        private set

    // Методы, предназначенные для обработки событий
    abstract fun onShow(activity: Activity)
    open fun onReset() {}

    // Методы для уведомления подписчиков
    private fun notifyAdRequest() {
        // With no listener set, every notify call is silently dropped.
        listener?.onRequest(this)
    }

    protected fun notifyClicked() {
        listener?.onClicked(this)
    }

    protected fun notifyClosed() {
        listener?.onClosed(this)
    }

    protected open fun notifyFailedToLoad(error: AdError) {
        listener?.onFailedToLoad(this, error)
    }

    protected fun notifyFailedToShow(error: AdError) {
        listener?.onFailedToShow(this, error)
    }

    protected open fun notifyLoaded() {
        listener?.onLoaded(this)
    }

    protected fun notifyOpened() {
        listener?.onOpened(this)
    }

    // Getter и Setter методы
    val activity: Activity? get() = activityRef.get()

    abstract fun getAdUnitId(): String?

    var isEnabled: Boolean
        get() = enabled
        private set(value) { enabled = value }

    var isLoaded: Boolean
        get() = loaded
        set(value) { loaded = value }

    /**
     * This is kept apart from loadingSource. Only overrides such as BannerAd's copy one into the
     * other.
     */
    var resolvedLoadingSource: LoadingSource = LoadingSource.Undefined

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setListener(listener: AdListener) {
        this.listener = listener
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Загружает рекламу
     *
     * @param adId рекламный идентификатор
     */
    protected abstract fun loadAd(adId: String)

    /**
     * Выполняет загрузку рекламы
     *
     * @param params дополнительные параметры загрузки
     */
    protected abstract fun performShow(params: AdParams)

    /**
     * Источник загрузки рекламы
     *
     * @return источник загрузки рекламы
     */
    open fun getLoadingSource(): LoadingSource = loadingSource

    open fun setLoadingSource(loadingSource: LoadingSource) {
        this.loadingSource = loadingSource
    }

    /**
     * Загрузить рекламу
     *
     * @param advtConfig конфигурация рекламного модуля
     */
    fun loadWithConfig(advtConfig: AdUnitConfig) {
        // The id is stored before loadAd runs, so subclasses can already read it while loading.
        adId = advtConfig.id
        loadAd(adId)
    }

    /**
     * Загружает рекламу с использованием заданных параметров
     *
     * @param params параметры загрузки рекламы
     */
    @JvmOverloads
    fun load(params: AdParams? = null) {
        // A disabled ad never reaches performShow. The listener gets onRequest only when the ad is
        // enabled, otherwise onFailedToLoad with AdNotActiveError.
        if (enabled) {
            notifyAdRequest()
            performShow(params ?: AdParams())
        } else {
            notifyFailedToLoad(AdError.AdNotActiveError)
        }
    }

    /**
     * Отображает рекламный блок в текущей активити
     */
    @Deprecated("Устаревший метод")
    fun showInCurrentActivity() {
        // Does nothing once the activity has been collected.
        activity?.let(::onShow)
    }

    // Внутренние классы
    class AdParams {
        // Empty body
    }

    /**
     * Тип источника загрузки рекламы
     */
    sealed class LoadingSource {
        /**
         * Неопределенный источник загрузки рекламы
         */
        object Undefined : LoadingSource()

        /**
         * Определенный источник загрузки рекламы
         *
         * @param value входные данные, по которым можно понять, откуда была загружена реклама
         */
        data class Defined(val value: String) : LoadingSource()

        /**
         * Строковое представление источника загрузки
         */
        fun asString(): String {
            /**
             * Defined returns its value as is, so Defined("undefined") gives the same string as
             * Undefined.
             */
            return when (this) {
                is Undefined -> "undefined"
                is Defined -> value
            }
        }
    }
}
