/*
 * Bundles CampaignData with a PromoTemplate; its type, not its fields, sets it apart from the
 * same-shaped classes beside it.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class RateRequestNativeCampaign(
    override val campaignData: CampaignData,
    override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable
