/*
 * Builds the onboarding overlay view that matches an onboarding type's config key. It first asks
 * OverlayPresenterFactory for a presenter provider for that type and calls it once to get a new
 * presenter. It then picks one of nine overlay view classes by the same key. Every view gets the
 * same parent container, the shared ViewPager and the callback for when the last screen is passed.
 * The keys handled here must match the keys in OverlayPresenterFactory, because an unknown key
 * fails there before this factory's own check.
 */
package app.onboarding.overlay

import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.onboarding.model.OnboardingType
import app.ui2.ArrowOverlayView
import app.ui2.ArrowTermsOverlayView
import app.ui2.BasicOverlayView
import app.ui2.CompositeView
import app.ui2.OnboardingPresenter
import app.ui2.OverlayMultiPageAltView
import app.ui2.OverlayMultiPageView
import app.ui2.OverlayPageSimpleView
import app.ui2.OverlayPageWithTextView
import app.ui2.ShimmerArrowOverlayView
import app.ui2.ShimmerLinesOverlayView

/**
 * The ViewPager and the last-screen callback are fixed when the factory is built, so every overlay
 * it creates drives the same pager and reports to the same callback.
 */
internal class OnboardingOverlayFactory(
    private val overlayPresenterFactory: OverlayPresenterFactory,
    private val viewPager: ViewPager,
    private val onLastScreenPassedCallback: () -> Unit
) {
    /**
     * The overlay type is passed separately from onboardingType, but createOverlay always passes
     * onboardingType.configKey, so both describe the same type.
     */
    private fun createPresenterView(
        parent: ViewGroup,
        onboardingType: OnboardingType,
        overlayType: String
    ): CompositeView {
        // Invoking the returned provider builds a new presenter for each overlay. For a key the
        // presenter factory does not know, this line already throws IllegalArgumentException.
        val presenter = overlayPresenterFactory.getPresenterProvider(onboardingType)()

        // Each branch casts the presenter to OnboardingPresenter. The cast holds only because
        // every provider in OverlayPresenterFactory builds an OnboardingPresenter. A provider
        // returning another SelectionListener would make the cast throw ClassCastException.
        return when (overlayType) {
            // Each of the nine branches differs only in the view class. For example, the
            // MultiPage3_30 key yields an ArrowOverlayView.
            OnboardingType.MultiPage.MultiPage3_26.configKey ->
                BasicOverlayView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_30.configKey ->
                ArrowOverlayView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_32.configKey ->
                ShimmerArrowOverlayView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_33.configKey ->
                ArrowTermsOverlayView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_36.configKey ->
                ShimmerLinesOverlayView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_38.configKey ->
                OverlayMultiPageView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_38_2.configKey ->
                OverlayMultiPageAltView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_42.configKey ->
                OverlayPageWithTextView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            OnboardingType.MultiPage.MultiPage3_47.configKey ->
                OverlayPageSimpleView(
                    containerView = parent,
                    viewPager = viewPager,
                    presenter = presenter as OnboardingPresenter,
                    onLastScreenPassedCallback = onLastScreenPassedCallback
                )

            else -> throw IllegalArgumentException("Unknown onboarding type $onboardingType")
        }
    }

    /**
     * Public entry point, which passes the type's own config key as the overlay type.
     */
    fun createOverlay(container: ViewGroup, onboardingType: OnboardingType): OverlayPresenter =
        createPresenterView(container, onboardingType, onboardingType.configKey)
}
