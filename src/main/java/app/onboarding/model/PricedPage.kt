/*
 * Holds one onboarding page as read-only values that fulfil OnboardingPage, plus its sub-title,
 * toggle title, three underbutton lines with two delays, price and subscription-info text colour
 * and size, close-button opacity and button price text. As a data class it gets equals, hashCode
 * and copy over every constructor property, and only toString is overridden.
 */
package app.onboarding.model

import android.net.Uri

data class PricedPage(
    override val imageUri: Uri,
    override val title: CharSequence,
    override val description: CharSequence,
    override val btnText: String,
    override val isTrial: Boolean = false,
    override val subscriptions: List<Pair<String, String>> = emptyList(),
    override val pageNumber: Int = 0,

    val subTitle: CharSequence,
    val toggleTitle: String,
    val underbuttonFirstLine: String,
    val underbuttonSecondLine: String,
    val underbuttonLastLine: String,
    val underbuttonFirstLineDelay: Long = 0,
    val underbuttonSecondLineDelay: Long = 0,

    val priceTextColor: String,
    val priceTextSize: Int,

    val subsInfoTextColor: String,
    val subsInfoTextSize: Int,

    val closeButtonOpacity: Float,
    val btnPriceText: String = "",
) : OnboardingPage {
    /**
     * Replaces the generated toString. It prints every property in declaration order under the
     * fixed label Page_3_42 rather than PricedPage.
     */
    override fun toString(): String =
        "Page_3_42(imageUri=$imageUri, title=$title, description=$description, btnText=$btnText, isTrial=$isTrial" +
            ", subscriptions=$subscriptions, pageNumber=$pageNumber, subTitle=$subTitle, toggleTitle=$toggleTitle" +
            ", underbuttonFirstLine=$underbuttonFirstLine, underbuttonSecondLine=$underbuttonSecondLine" +
            ", underbuttonLastLine=$underbuttonLastLine, underbuttonFirstLineDelay=$underbuttonFirstLineDelay" +
            ", underbuttonSecondLineDelay=$underbuttonSecondLineDelay, priceTextColor=$priceTextColor" +
            ", priceTextSize=$priceTextSize, subsInfoTextColor=$subsInfoTextColor, subsInfoTextSize=$subsInfoTextSize" +
            ", closeButtonOpacity=$closeButtonOpacity, btnPriceText=$btnPriceText)"
}
