/*
 * Shared base for the promo types. Its property initializers read PromoConfigData once, at
 * construction, into the Promo fields. It also builds tracking extras that always hold
 * campaign_slug. For a CrossPromoCampaign the extras also hold recipient_app, taken from the id
 * query parameter of the campaign URL.
 */
package app.promo10

import android.net.UrlQuerySanitizer
import app.campaign.CrossPromoCampaign
import campaign.DataProvider
import campaign.TargetUsers
import com.dradario.custompromos.promos.promo.PromoType
import promo.PromoHandler
import promo.PromoRule

internal abstract class BasePromo(
        private val promoType: PromoType,
        private val promoConfigData: PromoConfigData,
) : Promo {

    private val campaign get() = promoConfigData.campaign
    override val title: String = campaign.data.name
    override val conditions: List<PromoRule> = promoConfigData.promoHandlers
    override val items: List<PromoHandler> = promoConfigData.promoLimitHandlers
    override val version: Int = campaign.data.cardinality
    override val data: TargetUsers = campaign.data.targetUsers
    override val extras: MutableMap<String, String> = campaign.buildTrackingParams()

    override val type: PromoType get() = promoType

    private fun DataProvider.buildTrackingParams(): MutableMap<String, String> {
        val result = mutableMapOf<String, String>()

        result["campaign_slug"] = data.slug

        getRecipientApp(this)?.let { result["recipient_app"] = it }

        return result
    }

    private fun getRecipientApp(campaign: DataProvider): String? {
        return when (campaign) {
            is CrossPromoCampaign -> extractAppId(campaign.url)
            else -> null
        }
    }

    private fun extractAppId(appStoreUrl: String): String? {
        return UrlQuerySanitizer(appStoreUrl).getValue("id")
    }
}
