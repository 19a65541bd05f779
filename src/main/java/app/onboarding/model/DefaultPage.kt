/*
 * Immutable onboarding page that fills every OnboardingPage property, with no trial, no
 * subscriptions and page number 0 by default.
 */
package app.onboarding.model

import android.net.Uri

internal data class DefaultPage(
    override val imageUri: Uri,
    override val title: CharSequence,
    override val description: CharSequence,
    override val btnText: String,
    override val isTrial: Boolean = false,
    override val subscriptions: List<Pair<String, String>> = listOf(),
    override val pageNumber: Int = 0
) : OnboardingPage
