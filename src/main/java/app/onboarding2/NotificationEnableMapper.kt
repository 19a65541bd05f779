/*
 * Reads the enable flag, which decides whether the onboarding notification is shown.
 */
package app.onboarding2

import com.dradario.integration.features.onboarding.notification.OnboardingNotificationFeature

internal val NotificationEnableMapper_ = { it: OnboardingNotificationFeature -> it.enable }
