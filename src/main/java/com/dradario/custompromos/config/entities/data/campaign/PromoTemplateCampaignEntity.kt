/*
 * Abstract campaign subtype that adds a required, non-null promo template link to the
 * CampaignEntity properties, with that link's JSON key in its companion.
 */
package com.dradario.custompromos.config.entities.data.campaign

import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import kotlinx.serialization.Serializable

@Serializable
abstract class PromoTemplateCampaignEntity : CampaignEntity() {
    abstract val promoTemplateLink: PromoTemplateLinkEntity

    companion object {
        const val JSON_KEY_PROMO_TEMPLATE_LINK = "promo_template"
    }
}
