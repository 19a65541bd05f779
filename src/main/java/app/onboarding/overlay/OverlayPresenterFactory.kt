/*
 * Maps an onboarding type's config key to a provider function that builds its presenter. Every
 * presenter is made from the same five injected dependencies, so all overlays built for one
 * factory share the model, player, analytics, purchaser and event listener.
 */
package app.onboarding.overlay

import app.audio2.MusicPlayer
import app.billing4.Purchaser
import app.onboarding.ValueObserver
import app.onboarding.model.OnboardingType
import app.session.events.EventListener
import app.ui2.OnboardingPresenter
import app.ui2.SelectionListener
import analytics4.PurchaseAnalytics
import onboarding7.OnboardingData

/**
 * The five constructor values are captured by every provider lambda that this factory returns.
 */
class OverlayPresenterFactory(
    private val model: OnboardingData,
    private val player: MusicPlayer,
    private val purchaseAnalytics: PurchaseAnalytics,
    private val purchaser: Purchaser,
    private val commonEventHandler: EventListener
) {
    /**
     * All nine known keys map to the same kind of provider. An unrecognised key throws
     * IllegalArgumentException when the provider is requested, not later when it is called.
     */
    private fun resolvePresenterFactory(onboardingType: String): () -> SelectionListener =
        when (onboardingType) {
            OnboardingType.MultiPage.MultiPage3_47.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_42.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_38_2.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_38.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_36.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_33.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_32.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_30.configKey -> createPresenterFactory()
            OnboardingType.MultiPage.MultiPage3_26.configKey -> createPresenterFactory()
            else -> throw IllegalArgumentException("Unknown onboarding type $onboardingType")
        }

    /**
     * Returns a lambda rather than a presenter. Each invocation constructs a fresh
     * OnboardingPresenter, so callers who invoke it twice get two separate instances.
     */
    private fun createPresenterFactory(): () -> SelectionListener = {
        OnboardingPresenter(
            purchaseAnalytics = purchaseAnalytics,
            purchaser = purchaser,
            model = model,
            player = player,
            commonEventHandler = commonEventHandler
        )
    }

    /**
     * Lookup happens by configKey, so two OnboardingType values sharing a key would get the same
     * provider.
     */
    fun getPresenterProvider(
        onboardingType: OnboardingType
    ): () -> SelectionListener = resolvePresenterFactory(onboardingType.configKey)
}
