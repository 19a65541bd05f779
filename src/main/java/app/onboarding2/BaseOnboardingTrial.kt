/*
 * Base fragment for onboarding trial screens that connects each view to an injected
 * OnboardingPresenter. Subclasses report close clicks through emitCloseClick into a debounced
 * subject. The latest value either asks the presenter for a low-price offer or closes. The
 * presenter calls back to show one of three low-price dialogs, whose result marks dismissal and
 * closes. When onboarding finishes, the notification listener set by applyConfig or
 * setLifecycleListener is shown before moving to the next screen.
 */
package app.onboarding2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.faq.FaqActivity
import base.BaseFragment
import base.Presenter
import lifecycle.Resumable
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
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
     * Set by applyConfig or setLifecycleListener; stays null while the return notification is off.
     */
    private var onboardingLifecycleListener: NotificationScheduler? = null

    protected var selectedSteps: List<String>? = null
    protected var analyticsSource: String? = null

    private val closeClickSubject: Subject<Boolean> = PublishSubject.create()
    private var closeDisposable: Disposable = Disposables.empty()

    override fun showLowPriceDialog(type: LowPriceDialogType) {
        // Each dialog type maps to one fragment class, and all three are then treated as
        // LowPriceDialog so the same close callback can be attached.
        val lowPriceDialogFragment: DialogFragment = when (type) {
            LowPriceDialogType.LowPrice331Type -> LowPriceDialogFragment()
            LowPriceDialogType.LowPrice332Type -> LowPriceDialog332Fragment()
            LowPriceDialogType.LowPrice341Type -> LowPriceDialog2()
        }

        // The tag must match the one findLowPriceDialog looks up, which is how the callback is
        // found again after recreation.
        lowPriceDialogFragment.show(requireActivity().supportFragmentManager, "LowPriceDialog")
        (lowPriceDialogFragment as LowPriceDialog).setOnDialogClosedListener(::onLowPriceDialogClosed)
    }

    /**
     * Runs from BaseFragment.onAttach, so the lateinit fields are filled before the presenter is
     * attached; if the application is not a DradarioApplication or any step returns null, nothing
     * is injected.
     */
    override fun injectDependencies() {
        (requireActivity().application as? DradarioApplication)?.integrationAppComponent
            ?.viewInjectorBuilder()
            ?.build()
            ?.injectBaseOnboardingTrial(this)
    }

    /**
     * Shows the notification only if a listener was set, then navigates regardless.
     */
    override fun finishOnboarding() {
        onboardingLifecycleListener?.show()

        navigator.nextScreen()
    }

    override fun providePresenter(): Presenter<OnboardingView> = presenter

    override fun resume() {
        Resumable.ResumableHelper.apply(this)
    }

    /**
     * Same effect as an accepted low-price dialog: mark dismissed, then close.
     */
    override fun onCloseRequested() {
        presenter.markDismissed()
        presenter.close()
    }

    /**
     * Schedules first, then keeps the config's listener so finishOnboarding can show it.
     */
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

        if (savedInstanceState != null) {
            // Only on recreation: the dialog restored by the fragment manager gets its closed
            // callback bound again to this fragment instance.
            findLowPriceDialog()?.run { setOnDialogClosedListener(::onLowPriceDialogClosed) }
        }

        // Close clicks pass through debounce with DEBOUNCE_DELAY_MS (300 ms). Each view gets a new
        // subscription, disposed in onDestroyView.
        closeDisposable = closeClickSubject
            .debounce(DEBOUNCE_DELAY_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                // With clicks at 0 ms (true) and 200 ms (false), only false arrives, at 500 ms, so
                // the presenter closes without an offer.
                if (it) {
                    presenter.showLowPriceDialog()
                } else {
                    presenter.close()
                }
            }
    }

    protected fun openFaq(url: String) = FaqActivity.start(requireContext(), url, false)

    protected fun emitCloseClick(isTrialCancellable: Boolean) {
        closeClickSubject.onNext(isTrialCancellable)
    }

    private fun findLowPriceDialog(): LowPriceDialog? {
        return requireActivity()
            .supportFragmentManager
            .findFragmentByTag("LowPriceDialog")
            .run { this as? LowPriceDialog }
    }

    /**
     * Accepting marks the onboarding dismissed before closing; declining only closes.
     */
    private fun onLowPriceDialogClosed(isAccepted: Boolean) {
        if (isAccepted) {
            presenter.markDismissed()
        }
        presenter.close()
    }

    companion object {
        private const val DEBOUNCE_DELAY_MS = 300L
    }
}
