/*
 * Holds one trial onboarding page as read-only values that fulfil OnboardingPage, plus trial text,
 * toggle title, sub-title and three underbutton lines with two delays. It has no price, colour or
 * opacity fields. Equals, hashCode and copy are generated over every constructor property.
 */
package app.onboarding.model

import android.net.Uri

data class TrialPage(
    override val imageUri: Uri,
    override val title: CharSequence,
    override val description: CharSequence,
    override val btnText: String,
    override val isTrial: Boolean = false,
    override val subscriptions: List<Pair<String, String>> = emptyList(),
    override val pageNumber: Int = 0,

    val trialText: String,
    val toggleTitle: String,
    val subTitle: CharSequence,
    val underbuttonFirstLine: String,
    val underbuttonSecondLine: String,
    val underbuttonLastLine: String,
    val underbuttonFirstLineDelay: Long = 0,
    val underbuttonSecondLineDelay: Long = 0,
) : OnboardingPage {
    /**
     * Replaces the generated toString. It lists all properties in declaration order under the
     * fixed label Page_3_47 instead of TrialPage.
     */
    override fun toString(): String =
        "Page_3_47(imageUri=$imageUri, title=$title, description=$description, btnText=$btnText, isTrial=$isTrial" +
            ", subscriptions=$subscriptions, pageNumber=$pageNumber, trialText=$trialText, toggleTitle=$toggleTitle" +
            ", subTitle=$subTitle, underbuttonFirstLine=$underbuttonFirstLine" +
            ", underbuttonSecondLine=$underbuttonSecondLine, underbuttonLastLine=$underbuttonLastLine" +
            ", underbuttonFirstLineDelay=$underbuttonFirstLineDelay" +
            ", underbuttonSecondLineDelay=$underbuttonSecondLineDelay)"
}
