/*
 * Turns running campaigns into view promos and records the button action of each one. Campaigns
 * that are not running are filtered out. Each remaining campaign gets a config from
 * CampaignToPromoConfigMapper, and one without a config is logged and skipped before any action is
 * registered. Otherwise the action is registered in PromoStrategyRegistry under the campaign id,
 * and then toPromo wraps the config in the view class for its type.
 */
package promo

import app.campaign.ExternalCampaign
import app.campaign.CrossPromoCampaign
import app.campaign.RateRequestCustomCampaign
import app.lanvitec.CustomCrossPromoActionStrategy
import app.promo10.BannerPromo
import app.promo10.CustomPromo
import app.promo10.HtmlPromo
import app.promo10.InterstitialPromo
import app.promo10.NotificationPromo
import app.promo10.Promo
import app.promo10.RateRequestPromo
import app.promo10.SystemAlertPromo
import app.promo3.PromoStrategyRegistry
import app.promo4.ChoiceDialogPromo
import app.promo4.LandscapePromo
import app.promo4.NativeRatePromo
import app.promo4.PortraitPromo
import app.promo4.PromoBase
import app.promo4.SimpleDialogPromo
import app.promo5.ClosePromoAction
import app.promo5.PromoAction
import app.promo5.UrlPromoAction
import campaign.CampaignStatus
import campaign.DataProvider
import core.wiring.AppComponent
import promos.mapping.CampaignToPromoMapper
import app.promo4.CustomPromo as CustomPromoView
import app.promo4.InterstitialPromo as InterstitialPromoView

/**
 * Maps the running campaigns to the promos shown at runtime, and registers for each campaign the
 * action its promo's button performs (open the promoted app, the store or rate page, or close).
 */
class PromoConfigManager(private val configMapper: CampaignToPromoConfigMapper) : CampaignToPromoMapper {

    override fun mapToPromos(campaigns: List<DataProvider>, dependencies: AppComponent): List<PromoBase<*>> {
        // The inner component serves the config mapper and logging, while the outer dependencies
        // object goes to createStrategy and toPromo.
        val component = dependencies.component
        return campaigns
            .filter { it.data.status == CampaignStatus.RUNNING }
            .mapNotNull { campaign ->
                val config = configMapper.toPromoConfig(campaign, component)
                if (config == null) {
                    component.logger.logWarning(TAG, "Campaign with id '${campaign.data.id}' has nothing to show")
                    return@mapNotNull null
                }
                // This runs before toPromo, so the action is registered even when toPromo then
                // yields null and mapNotNull drops the campaign.
                PromoStrategyRegistry.registerStrategy(campaign.data.id, createStrategy(campaign, dependencies))
                toPromo(config, campaign.data.id, dependencies)
            }
    }

    /**
     * Interstitial, custom and rate promos get the logger. Banner and HTML promos get the
     * getCamera() value instead. Notification and system alert promos get only the config and the
     * id. The first matching type wins.
     */
    private fun toPromo(config: Promo, campaignId: String, dependencies: AppComponent): PromoBase<*>? {
        val logger = dependencies.component.logger
        val orientation = dependencies.getCamera()
        return when (config) {
            is InterstitialPromo -> InterstitialPromoView(config, campaignId, logger)
            is CustomPromo -> CustomPromoView(config, campaignId, logger)
            is RateRequestPromo -> NativeRatePromo(config, campaignId, logger)
            is BannerPromo -> PortraitPromo(config, orientation, campaignId)
            is HtmlPromo -> LandscapePromo(config, orientation, campaignId)
            is NotificationPromo -> SimpleDialogPromo(config, campaignId)
            is SystemAlertPromo -> ChoiceDialogPromo(config, campaignId)
            else -> null
        }
    }

    /**
     * Cross-promo campaigns act through the component's crossPromo with their url. External
     * campaigns open url, custom rate requests open rateUrl, and every other campaign closes the
     * promo.
     */
    private fun createStrategy(campaign: DataProvider, dependencies: AppComponent): PromoAction =
        when (campaign) {
            is CrossPromoCampaign -> CustomCrossPromoActionStrategy(
                dependencies.component.logger,
                dependencies.component.crossPromo,
                campaign.url
            )
            is ExternalCampaign -> UrlPromoAction(campaign.url)
            is RateRequestCustomCampaign -> UrlPromoAction(campaign.rateUrl)
            else -> ClosePromoAction()
        }

    companion object {
        private const val TAG = "PromoConfigManager"
    }
}
