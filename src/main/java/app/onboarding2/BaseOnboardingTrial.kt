package app.onboarding2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.faq.FaqActivity
import base.BaseFragment
import base.Presenter
import javax.inject.Inject
import rx.h
import app.onboarding.attribution.AttributionViewModel
import notification.analytics.NotificationScheduler
import app.lowprice.LowPriceDialog
import app.lowprice.LowPriceDialog2
import app.lowprice.LowPriceDialog332Fragment
import app.lowprice.LowPriceDialogFragment
import app.onboarding.model.LowPriceDialogType
import di.provider.DrumNotificationManager
import java.util.concurrent.TimeUnit

abstract class BaseOnboardingTrial : BaseFragment<OnboardingView>(), OnboardingView {

    @Inject lateinit var presenter: OnboardingPresenter
    @Inject lateinit var trialInfoHolder: AttributionViewModel
    /**
     * Set by applyConfig or setLifecycleListener. Calling finishOnboarding before either throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onboardingLifecycleListener: NotificationScheduler

    protected var selectedSteps: List<String>? = null
    protected var analyticsSource: String? = null

    private val closeClickSubject: ro.f_2<Boolean> = ro.c_2.I0()
    private var closeDisposable: un.b_2 = un.c_2.a()

    override fun showLowPriceDialog(type: LowPriceDialogType) {
        val lowPriceDialogFragment: DialogFragment = when (type) {
            LowPriceDialogType.LowPrice331Type -> LowPriceDialogFragment()
            LowPriceDialogType.LowPrice332Type -> LowPriceDialog332Fragment()
            LowPriceDialogType.LowPrice341Type -> LowPriceDialog2()
        }

        // The tag lets findLowPriceDialog find this dialog after recreation. The cast requires
        // every dialog type to implement LowPriceDialog.
        lowPriceDialogFragment.show(requireActivity().supportFragmentManager, "LowPriceDialog")
        (lowPriceDialogFragment as LowPriceDialog).setOnDialogClosedListener(::onLowPriceDialogClosed)
    }

    override fun injectDependencies() {
        (requireActivity().application as? DradarioApplication)?.integrationAppComponent
            ?.viewInjectorBuilder()
            ?.build()
            ?.injectOnboardingTrialView(this)
    }

    override fun finishOnboarding() {
        onboardingLifecycleListener.show()

        navigator.navigateTo()
    }

    override fun providePresenter(): Presenter<OnboardingView> = presenter

    /**
     * Treated as acceptance: the presenter is told the offer was accepted before closing.
     */
    override fun onCloseRequested() {
        presenter.onLowPriceDialogAccepted()
        presenter.close()
    }

    override fun applyConfig(config: DrumNotificationManager) {
        config.scheduleNotification(requireActivity())
        onboardingLifecycleListener = config.listener
    }

    override fun setLifecycleListener(listener: NotificationScheduler) {
        onboardingLifecycleListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()

        closeDisposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After restore, the FragmentManager recreates the dialog without its closed listener, so
        // it is rebound here.
        if (savedInstanceState != null) {
            findLowPriceDialog()?.run { setOnDialogClosedListener(::onLowPriceDialogClosed) }
        }

        // Close clicks pass through s0 with DEBOUNCE_DELAY_MS (300 ms). Each view gets a new
        // subscription, disposed in onDestroyView.
        closeDisposable = closeClickSubject
            .s0(DEBOUNCE_DELAY_MS, TimeUnit.MILLISECONDS)
            .h {
                // Cancellable trial: offer the low-price dialog first. Otherwise close at once.
                if (it) {
                    presenter.showLowPriceDialog()
                } else {
                    presenter.close()
                }
            }
    }

    protected fun openFaq(url: String) = FaqActivity.start(requireContext(), url, needFinish = false)

    protected fun emitCloseClick(isTrialCancellable: Boolean) {
        closeClickSubject.b(isTrialCancellable)
    }

    private fun findLowPriceDialog(): LowPriceDialog? {
        return requireActivity()
            .supportFragmentManager
            .findFragmentByTag("LowPriceDialog")
            .run { this as? LowPriceDialog }
    }

    /**
     * Closing always follows. Acceptance is reported only when the dialog says so.
     */
    private fun onLowPriceDialogClosed(isAccepted: Boolean) {
        if (isAccepted) {
            presenter.onLowPriceDialogAccepted()
        }
        presenter.close()
    }

    companion object {
        private const val DEBOUNCE_DELAY_MS = 300L
    }
}
