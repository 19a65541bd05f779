/*
 * Host screen for the app list, exposing install checks, store and package opening, the shown
 * group, a cache path and a locale script.
 */
package app.moreapps2

import com.dradario.moreapps.model.entity.MoreAppsFeature

interface MoreAppsScreen {

    fun close()

    fun isInstalled(packageName: String): Boolean

    fun openStore(url: String, packageName: String, cardIndex: Int)

    fun openPackage(packageName: String)

    var feature: MoreAppsFeature?

    val cardIndex: Int

    val group: MoreAppsGroup

    val cachePath: String

    val localeScript: String

    /**
     * The default does nothing, so implementers override it only if they check SKUs.
     */
    fun checkSku(sku: String) = Unit
}
