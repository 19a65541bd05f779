/*
 * A FrameLayout that fills its presenter factory from the application's dependency graph when it
 * is built, then builds an onboarding overlay over a ViewPager when attachOnboarding is called.
 * Injection runs in init, so the factory must be present before attachOnboarding is called. If the
 * application context is not DradarioApplication, or the component is null, injection is skipped
 * without error, and reading the lateinit field later throws UninitializedPropertyAccessException.
 */
package com.dradario.integration.features.onboarding.overlay

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.onboarding.model.OnboardingType
import app.onboarding.overlay.OnboardingOverlayFactory
import app.onboarding.overlay.OverlayPresenter
import app.onboarding.overlay.OverlayPresenterFactory
import com.dradario.integration.DradarioApplication
import javax.inject.Inject

class OnboardingOverlay @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var overlayPresenterFactory: OverlayPresenterFactory

    private var presenter: OverlayPresenter? = null

    init {
        injectDependencies()
    }

    private fun injectDependencies() {
        (context.applicationContext as? DradarioApplication)?.run {
            // Each ?. in the chain ends the injection quietly when that link is null.
            integrationAppComponent?.viewInjectorBuilder()?.build()?.injectOnboardingOverlay(this@OnboardingOverlay)
        }
    }

    // Builds a new factory on every call from the given pager and callback, and stores the created
    // overlay presenter, replacing any earlier one.
    fun attachOnboarding(onboardingType: OnboardingType, viewPager: ViewPager, onLastScreenPassed: () -> Unit) {
        presenter = OnboardingOverlayFactory(overlayPresenterFactory, viewPager, onLastScreenPassed)
            .createOverlay(this, onboardingType)
    }
}
