/*
 * A link paired with its display title.
 */
package app.gdpr

data class PrivacyItem(
    val title: String,
    val url: String
)
