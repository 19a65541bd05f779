/*
 * Presenter side of the app list: it attaches and detaches a view, reports readiness, and reacts
 * to app clicks, app impressions and purchases.
 */
package app.moreapps2

interface MoreAppsPresenter {

    fun isReady(): Boolean

    fun attachView(view: MoreAppsView)

    fun onViewReady(view: MoreAppsView)

    fun onAppClicked(index: Int)

    fun onAppShown(index: Int)

    fun onBuyClicked(sku: String)

    fun detachView()
}
