package app.moreapps2

import com.dradario.moreapps.model.entity.MoreAppsFeature

interface MoreAppsScreen {

    fun close()

    fun setFeature(feature: MoreAppsFeature)

    fun isInstalled(packageName: String): Boolean

    fun openStore(url: String, packageName: String, cardIndex: Int)

    fun openPackage(packageName: String)

    val feature: MoreAppsFeature

    val packageName: String

    val cardIndex: Int

    val group: MoreAppsGroup

    val sku: String

    /**
     * Default body does nothing, so implementers need not override checkSku.
     */
    fun checkSku(sku: String) = Unit
}
