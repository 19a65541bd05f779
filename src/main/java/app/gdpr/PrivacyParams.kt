/*
 * Groups privacy links into advertising and analytics lists.
 */
package app.gdpr

data class PrivacyParams(
    val advtLinks: List<PrivacyItem>,
    val analyticsLinks: List<PrivacyItem>
)
