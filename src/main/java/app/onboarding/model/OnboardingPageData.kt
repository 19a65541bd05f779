/*
 * Holds the content of one onboarding page. It implements OnboardingPage with the shared fields
 * (image, texts, button label, trial flag, subscription pairs, page number) and adds text lines
 * and delays used by the 3_36 layout. As a data class it gets generated equality and copy, but
 * toString is written by hand and lists every constructor property.
 */
package app.onboarding.model

import android.net.Uri

internal data class OnboardingPageData(
    override val imageUri: Uri,
    override val title: CharSequence,
    override val description: CharSequence,
    override val btnText: String,
    override val isTrial: Boolean = false,
    override val subscriptions: List<Pair<String, String>> = emptyList(),
    override val pageNumber: Int = 0,

    /* Page_3_36 specific properties */
    internal val toggleTitle: String,
    internal val underbuttonFirstLine: String,
    internal val underbuttonSecondLine: String,
    internal val underbuttonLastLine: String,
    internal val underbuttonFirstLineDelay: Long = 0,
    internal val underbuttonSecondLineDelay: Long = 0) : OnboardingPage {

    // The string form is labelled with the page layout name.
    override fun toString(): String =
        "Page_3_36(imageUri=" + imageUri + ", title=" + title + ", description=" + description +
            ", btnText=" + btnText + ", isTrial=" + isTrial + ", subscriptions=" + subscriptions +
            ", pageNumber=" + pageNumber + ", toggleTitle=" + toggleTitle +
            ", underbuttonFirstLine=" + underbuttonFirstLine + ", underbuttonSecondLine=" + underbuttonSecondLine +
            ", underbuttonLastLine=" + underbuttonLastLine + ", underbuttonFirstLineDelay=" + underbuttonFirstLineDelay +
            ", underbuttonSecondLineDelay=" + underbuttonSecondLineDelay + ")"
}
