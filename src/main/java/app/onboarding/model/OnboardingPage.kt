package app.onboarding.model

import android.net.Uri

/**
 * One onboarding/paywall page: what the page views and the purchase flow read from it.
 */
interface OnboardingPage {
    val imageUri: Uri
    val title: CharSequence
    val description: CharSequence
    val btnText: String
    val isTrial: Boolean
    val subscriptions: List<Pair<String, String>>
    val pageNumber: Int
}
