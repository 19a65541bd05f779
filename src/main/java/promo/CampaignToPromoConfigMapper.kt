/*
 * Builds the promo config of one campaign in two stages: the shared PromoConfigData is assembled
 * first, then the campaign's own type selects the promo class, or, for settings-based campaigns,
 * the type of the chosen creative does. The component supplies the device language used to choose
 * the creative, and the storage and logger that every limit handler receives.
 */
package promo

import app.campaign.CustomCampaign
import app.campaign.InterstitialCampaign
import app.campaign.RateRequestNativeCampaign
import app.component.AppComponent
import app.creative.CreativeDataHolder
import app.placement.EventRule
import app.promo10.BannerPromoImpl
import app.promo10.CustomPromoImpl
import app.promo10.HtmlPromoImpl
import app.promo10.InterstitialPromoImpl
import app.promo10.NotificationPromoImpl
import app.promo10.Promo
import app.promo10.PromoConfigData
import app.promo10.RateRequestPromoImpl
import app.promo10.SystemAlertPromoImpl
import app.promo3.PromoAction
import campaign.DataProvider
import campaign.SettingsProvider
import campaign.TimedDataProvider
import creative.model.BannerCreative
import creative.model.HtmlCreative
import creative.model.NotificationCreative
import creative.model.SystemAlertCreative
import limits.Limit
import limits.LimitType

/**
 * Builds the promo config of one campaign: its placements become rules, its limits become limit
 * handlers stored in the promo library's storage, and its template creative (in the device
 * language, else the first) gives the promo type. Null when the campaign has nothing to show.
 */
class CampaignToPromoConfigMapper {

    fun toPromoConfig(campaign: DataProvider, component: AppComponent): Promo? {
        // Rules and limit handlers are created for every campaign, including those that end up
        // with no promo.
        val configData = PromoConfigData(
            campaign,
            campaign.data.placements.map { EventRule(it) },
            campaign.data.limits.map { toLimitHandler(it, component) }
        )
        // Branches are tried in order, so a campaign that is also a SettingsProvider but matches
        // an earlier type never reaches creative selection. A null preCacheStep becomes 0.
        return when (campaign) {
            is InterstitialCampaign -> InterstitialPromoImpl(configData, campaign, campaign.preCacheStep ?: 0)
            is CustomCampaign -> CustomPromoImpl(configData, campaign)
            is RateRequestNativeCampaign -> RateRequestPromoImpl(configData)
            is SettingsProvider -> {
                // The timeout is 0 when the campaign is not a TimedDataProvider or has no timeout
                // set.
                val timeout = (campaign as? TimedDataProvider)?.loadTimeoutSeconds ?: 0
                // An empty creative list, or a creative of any other type, gives null.
                when (val creative = selectCreative(campaign.getSettings().creatives, component)) {
                    is BannerCreative -> BannerPromoImpl(configData, creative, timeout)
                    is HtmlCreative -> HtmlPromoImpl(configData, creative, timeout, component.promoManager)
                    is NotificationCreative -> NotificationPromoImpl(configData, creative)
                    is SystemAlertCreative -> SystemAlertPromoImpl(configData, creative)
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Prefers the device language and falls back to the first creative. With creatives in en and
     * de, a de device gets de, an fr device gets en, and an empty list gives null.
     */
    private fun selectCreative(creatives: List<CreativeDataHolder>, component: AppComponent): CreativeDataHolder? {
        val language = component.deviceInfo.getLanguage()
        return creatives.firstOrNull { it.data.language == language } ?: creatives.firstOrNull()
    }

    /**
     * Impressions, accepts and declines are counted per limit id; frequency keeps the time of the
     * last impression.
     */
    private fun toLimitHandler(limit: Limit, component: AppComponent): PromoHandler {
        val storage = component.storage
        val logger = component.logger
        // The when is an expression without else, so each LimitType value needs its own branch.
        // The three counter limits differ only in the action they count.
        return when (limit.type) {
            LimitType.IMPRESSIONS ->
                CounterPromoHandler(limit, PromoAction.PROMO_IMPRESSION, logger, storage.limitCounterForId(limit.id))
            LimitType.ACCEPTS ->
                CounterPromoHandler(limit, PromoAction.PROMO_CLICKED, logger, storage.limitCounterForId(limit.id))
            LimitType.DECLINES ->
                CounterPromoHandler(limit, PromoAction.PROMO_CANCELED, logger, storage.limitCounterForId(limit.id))
            LimitType.FREQUENCY ->
                TimePromoHandler(limit, PromoAction.PROMO_IMPRESSION, logger, storage.actionTimeHolderFor(limit.id))
        }
    }
}
