/*
 * Display calls for the app list: loading, app cards, title, empty state, opening an app and
 * starting a purchase.
 */
package app.moreapps2

import com.dradario.moreapps.model.entity.AppModel

interface MoreAppsView {

    fun showLoading()

    fun showApps(apps: List<AppModel>)

    fun showAppCard(index: Int)

    fun openApp(index: Int)

    fun setTitle(title: String)

    fun startPurchase(sku: String)

    fun showEmpty()
}
