package di.provider

import androidx.annotation.ColorInt

/**
 * Params for the onboarding notification.
 */
data class DrumOnboardingNotificationParams(
    val title: String,
    val message: String,
    @ColorInt val color: Int?,
    val delay: Long
)
