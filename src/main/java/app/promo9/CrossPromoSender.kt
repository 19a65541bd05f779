/*
 * Reports a cross-promotion selection by building a tracking URL for the target app and handing
 * it, with the target package name, to SendPromoTask. The query parameters come from the placement
 * and the source app, and nothing is sent while AppsFlyer waits for a customer ID.
 */
package app.promo9

import android.content.Context
import com.appsflyer.AppsFlyerProperties
import com.dradario.promo.lanvitec.CrossPromoApp
import lanvitec.CrossPromoListener
import lanvitec.PromoPlacement
import lanvitec.PromoPlacement.EmptyPlacement
import lanvitec.PromoPlacement.MoreAppsPlacement
import java.net.URLEncoder

class CrossPromoSender(context: Context) : CrossPromoListener {

    private val appContext: Context = context.applicationContext

    override fun onPromoSelected(
        sourceApp: CrossPromoApp,
        targetApp: CrossPromoApp,
        placement: PromoPlacement
    ) {
        // Skips the report whenever the waitForCustomerId property is true. It counts as false
        // when unset.
        if (isWaitingForCustomerId()) return

        // The promo.tracking.url system property can override the host, and the target package
        // becomes the path.
        val urlBase = "${System.getProperty("promo.tracking.url", "https://app.appsflyer.com")}/${targetApp.packageName}?pid=cross_promo"
        // Each entry becomes "&key=value" after pid. Free-text values are URL-encoded when they
        // are put in the map.
        val queryParams = buildQueryParams(placement, sourceApp).entries
            .joinToString(separator = "") { (key, value) -> "&$key=$value" }

        SendPromoTask(appContext).execute(
            "$urlBase$queryParams",
            targetApp.packageName
        )
    }

    private fun isWaitingForCustomerId(): Boolean =
        getAppsFlyerProperties().getBoolean("waitForCustomerId", false)

    private fun buildQueryParams(
        placement: PromoPlacement,
        sourceApp: CrossPromoApp
    ): Map<String, String> {

        return mutableMapOf<String, String>().apply {
            put("c", URLEncoder.encode(sourceApp.name, "UTF-8"))
            put("af_sub1", URLEncoder.encode(placement.url, "UTF-8"))
            put("af_adset", URLEncoder.encode(placement.kind, "UTF-8"))

            // af_ad is set only for these two placement types. Any other placement leaves it out.
            if (placement is MoreAppsPlacement) {
                // cardIndex is zero-based, so index 0 is reported as card_1.
                put("af_ad", "card_${placement.cardIndex + 1}")
            }
            if (placement is EmptyPlacement) {
                put("af_ad", URLEncoder.encode(placement.title, "UTF-8"))
            }

            // The package name goes in unencoded, since Android package names hold only URL-safe
            // characters.
            put("af_siteid", sourceApp.packageName)
        }
    }

    private fun getAppsFlyerProperties(): AppsFlyerProperties =
        AppsFlyerProperties.getInstance()
}
