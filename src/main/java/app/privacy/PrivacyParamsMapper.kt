/*
 * Turns a privacy settings feature into PrivacyParams by mapping each advertising and analytics
 * link to a PrivacyItem holding its title and url, keeping list order.
 */
package app.privacy

import app.gdpr.PrivacyItem
import app.gdpr.PrivacyParams
import com.dradario.gdpr.promo.PrivacyLink
import com.dradario.gdpr.promo.PrivacySettingsFeature

fun PrivacySettingsFeature.toPrivacyParams(): PrivacyParams {
    return PrivacyParams(
        advtLinks = advtLinks.map { it.toPrivacyLink() },
        analyticsLinks = analyticsLinks.map { it.toPrivacyLink() }
    )
}

/**
 * Private, so it is used only by the mapping above.
 */
private fun PrivacyLink.toPrivacyLink(): PrivacyItem {
    return PrivacyItem(title, url)
}
