package app.onboarding2

import app.onboarding.model.LowPriceDialogType
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import base.MvpView
import di.provider.DrumNotificationManager
import notification.analytics.NotificationScheduler

/**
 * A paywall (trial) screen as OnboardingPresenterImpl drives it; BaseOnboardingTrial and the
 * OnboardingTrialFragment_3_* variants implement it.
 */
interface OnboardingView : MvpView {
    fun showPage(page: OnboardingPage)

    fun showSubscriptions(subscriptions: List<SubscriptionInfo>)

    fun showLowPriceDialog(type: LowPriceDialogType)

    fun finishOnboarding()

    fun onCloseRequested()

    fun applyConfig(config: DrumNotificationManager)

    fun setLifecycleListener(listener: NotificationScheduler)
}
