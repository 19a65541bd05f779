package app.onboarding2

import base.Presenter

/**
 * Presenter of the paywall (trial) screens; OnboardingPresenterImpl implements it.
 */
interface OnboardingPresenter : Presenter<OnboardingView> {
    fun showLowPriceDialog()

    fun close()

    fun runAfterDelay(delay: Long, action: () -> Unit)

    fun markDismissed()

    fun requestPurchase(sku: String)
}
