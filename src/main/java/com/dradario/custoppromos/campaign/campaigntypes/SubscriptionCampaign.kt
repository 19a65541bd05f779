/*
 * Value holder for CampaignData and a PromoTemplate; component1 and component2 let callers
 * destructure it in that order.
 */
package com.dradario.custoppromos.campaign.campaigntypes

import com.dradario.custoppromos.campaign.Campaign
import com.dradario.custoppromos.campaign.CampaignData
import com.dradario.custoppromos.campaign.promotemplate.PromoTemplate

data class SubscriptionCampaign(
    override val campaignData: CampaignData,
    override val promoTemplate: PromoTemplate
) : Campaign, PromoTemplatable
