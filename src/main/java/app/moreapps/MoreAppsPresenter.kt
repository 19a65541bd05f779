/*
 * Drives a screen of promoted apps. It reads the app group from the screen resolver and hands the
 * list to the view. It plays each card's sound preview through the resource manager and routes
 * taps to a purchase, an installed package or a store page. selectedIndex ties these together,
 * since impressions, clicks and previews all refer to the card it names. The view is only stored
 * in onViewReady, so clicks reach it only after that call, and detachView unloads every preview
 * and drops the view. Analytics calls are skipped when no analyst is given.
 */
package app.moreapps

import analytics.Analyst
import app.assets.ResourceManager
import app.moreapps2.MoreAppsGroup
import app.moreapps2.MoreAppsScreen
import app.moreapps2.MoreAppsView

class MoreAppsPresenter(
    private val resolver: MoreAppsScreen,
    private val player: ResourceManager,
    private var analyst: Analyst?
): app.moreapps2.MoreAppsPresenter {

    private val apps: MoreAppsGroup = resolver.group

    private var view: MoreAppsView? = null
    /**
     * Index of the card currently shown; it starts at 0 and is updated by onAppShown.
     */
    private var selectedIndex = 0

    override fun attachView(view: MoreAppsView) {
        // Runs before onViewReady stores the view, so the impression logged here is for whatever
        // card selectedIndex names, card 0 on first open.
        trackScreen(MORE_APPS_OPENED_EVENT)
        trackImpression()
        view.showLoading()
    }

    override fun onViewReady(view: MoreAppsView) {
        this.view = view

        player.init()
        preloadAll()
        apps.refresh()
        view.showLoading()
        val apps = apps.getApps()
        if (apps.isNotEmpty()) {
            view.showApps(apps)
            // A stale index from an earlier list is reset, e.g. index 4 with 3 apps becomes 0.
            selectedIndex = clampIndex(selectedIndex, apps.size)
            view.openApp(selectedIndex)
            view.showAppCard(selectedIndex)
        }
        view.setTitle(this.apps.title)
    }

    override fun onAppClicked(index: Int) {
        // Taps on any card other than the selected one are ignored, and a non-empty productId
        // takes precedence over the installed state.
        if (index == selectedIndex) {
            apps.getApp(index)?.run {
                if (productId.isNotEmpty()) {
                    view?.startPurchase(productId)
                } else if (isInstalled) {
                    openPackage(packageName)
                } else {
                    openApp(name, packageName, GOOGLE_MARKET_APP_LINK, linkToApp, index)
                }
            }
        }
    }

    override fun onBuyClicked(sku: String) {
        resolver.checkSku(sku)
    }

    override fun detachView() {
        stopAllPreviews()
        player.dispose()
        view = null
    }

    override fun onAppShown(index: Int) {
        playApp(index)
        selectedIndex = index
        trackImpression()
        view?.showAppCard(index)
    }

    override fun isReady(): Boolean {
        // Logs the exit and clears the view, then always reports ready.
        trackScreen(MORE_APPS_CLOSED_EVENT)
        view?.showEmpty()
        return true
    }

    private fun openApp(title: String, packageName: String, marketUrl: String, linkToApp: String, cardIndex: Int) {
        trackEvent(MORE_APPS_CLICK_EVENT, MORE_APPS_CLICK_EVENT_PARAM, title)
        val url = if (linkToApp.isEmpty()) marketUrl + packageName else linkToApp
        resolver.openStore(url, packageName, cardIndex)
    }

    private fun openPackage(packageName: String) {
        resolver.openPackage(packageName)
    }

    private fun trackImpression() {
        val app = apps.getApp(selectedIndex)
        if (app != null) {
            trackEvent(MORE_APPS_IMPRESSION_EVENT, MORE_APPS_IMPRESSION_EVENT_PARAM, app.name)
        }
    }

    private fun playApp(index: Int) {
        player.stop()
        apps.getApp(index)?.let {
            player.play(it.soundPath)
        }
    }

    private fun preloadAll() {
        apps.getApps().forEach { app ->
            player.preload(app.soundPath)
        }
    }

    private fun stopAllPreviews() {
        apps.getApps().forEach { app ->
            player.unload(app.soundPath)
        }
    }

    private fun trackEvent(event: String, param: String, value: String) {
        analyst?.logEvent(event,
            mapOf(
                param to value,
                "version" to "new"
            )
        )
    }

    private fun trackScreen(event: String) {
        analyst?.logEvent(event)
    }

    companion object {
        private const val MORE_APPS_IMPRESSION_EVENT = "more_apps_impression"
        private const val MORE_APPS_IMPRESSION_EVENT_PARAM = "appname"
        private const val MORE_APPS_CLICK_EVENT = "more_apps_click"
        private const val MORE_APPS_CLICK_EVENT_PARAM = "appname"
        private const val MORE_APPS_OPENED_EVENT = "enter_moreapps"
        private const val MORE_APPS_CLOSED_EVENT = "exit_moreapps"
        private const val GOOGLE_MARKET_APP_LINK = "market://details?id="

        // Falls back to the first card when the index is out of range.
        private fun clampIndex(index: Int, appsSize: Int): Int =
            when {
                index < 0 || appsSize - 1 < index -> 0
                else -> index
            }
    }
}
