/*
 * Copies title, message, color and delay from the onboarding notification feature into a
 * notification parameter object.
 */
package app.onboarding2

import com.dradario.integration.features.onboarding.notification.OnboardingNotificationFeature
import di.provider.DrumOnboardingNotificationParams

internal val NotificationMapper_ = { it: OnboardingNotificationFeature ->
    DrumOnboardingNotificationParams(
        title = it.title,
        message = it.message,
        color = it.color,
        delay = it.delay
    )
}
