/*
 * Onboarding screen that pages through OnboardingPage items in a ViewPager and forwards user
 * actions to an injected presenter. The presenter drives the view. setPages installs the adapter
 * and a page listener, setCurrentPage and setButtonText update the pager and button, and further
 * calls show the buy and loading dialogs. The Next button sends the current page index to the
 * presenter, and the loading dialog's buttons map to retry and close. onFinish releases the
 * notification handler from the buy dialog and then finishes the screen.
 */
package com.dradario.integration.features.newonboarding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.dradario.integration.DradarioApplication
import com.dradario.realdrum2free.R
import com.dradario.integration.features.base.ScreenRouter
import com.dradario.integration.features.base.mvp.BaseMvpFragment
import com.dradario.integration.features.base.mvp.contract.MvpPresenter
import com.dradario.integration.features.newonboarding.adapter.OnboardingAdapter
import com.dradario.integration.features.newonboarding.data.model.OnboardingPage
import com.dradario.integration.features.newonboarding.transform.PageTransformer
import com.dradario.integration.features.onboarding.base.mvp.OnboardingView
import com.dradario.integration.features.onboarding.dialog.OnboardingDialogBuilder
import com.dradario.integration.features.onboarding.dialog.OnboardingParams
import com.dradario.integration.features.onboarding.listener.OnboardingPageListener
import com.dradario.integration.ui.dialog.ConfirmDialog
import com.dradario.integration.ui.dialog.LoadingDialog
import com.dradario.onboarding.notification.handler.NotificationHandler

import kotlinx.android.synthetic.main.fragment_onboarding_new.*

class NewOnboardingFragment : BaseMvpFragment<OnboardingView>(), NewOnboardingContract.View {

    lateinit var presenter: NewOnboardingContract.Presenter
    lateinit var adapter: OnboardingAdapter
    private var pages: List<OnboardingPage>? = null
    private var loadingDialog: LoadingDialog? = null
    private var notificationHandler: NotificationHandler? = null

    override fun injectDependencies() {
        // Skipped silently when the application is not a DradarioApplication; presenter then stays
        // uninitialized and throws on first access.
        requireActivity().application
                .let { it as? DradarioApplication }
                ?.component()
                ?.featureComponent()
                ?.onboardingComponent()
                ?.inject(this@NewOnboardingFragment)
    }

    override val mvpPresenter: MvpPresenter<OnboardingView>
        get() = presenter

    // Needs setPages to have run first, because adapter is lateinit; position must be a valid
    // index into the pages.
    override fun setButtonText(position: Int) {
        btn_next.text = adapter.pages[position].title
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_new, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false keeps the normal drawing order while PageTransformer animates page
        // scrolls.
        vp_onboarding.setPageTransformer(false, PageTransformer())
        btn_next.setOnClickListener { presenter.onNextClicked(vp_onboarding.currentItem) }
    }

    // Listeners are cleared first, so repeated calls leave exactly one OnboardingPageListener; it
    // receives the last index, e.g. 2 for three pages.
    override fun setPages(pages: List<OnboardingPage>) {
        this.pages = pages
        adapter = OnboardingAdapter(pages)
        vp_onboarding.adapter = adapter
        vp_onboarding.clearOnPageChangeListeners()
        vp_onboarding.addOnPageChangeListener(OnboardingPageListener(presenter, pages.lastIndex))
    }

    override fun setCurrentPage(index: Int) {
        vp_onboarding.setCurrentItem(index, true)
    }

    override fun setToggleVisible(visible: Boolean) {
        // INVISIBLE keeps the toggle's space in the layout, so the surrounding views do not shift.
        toggle_container.visibility =
                if (visible) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
    }

    override fun showBuyDialog(params: OnboardingParams) {
        // The handler is kept so onFinish can release it.
        notificationHandler = OnboardingDialogBuilder(requireActivity(), params).build()
    }

    override fun showLoadingDialog() {
        val listener = object : ConfirmDialog.Listener {
            override fun onPositive(dialog: Dialog) {
                presenter.onRetry()
            }

            override fun onNegative(dialog: Dialog) {
                presenter.onClose()
            }
        }
        // Created with no arguments, shown on the activity's support fragment manager, then given
        // the retry and close listener. The host must be an AppCompatActivity or the cast throws.
        // Only the latest instance is kept for dismissLoadingDialog.
        loadingDialog = LoadingDialog::class.java
                .newInstance()
                .apply {
                    show((requireActivity() as AppCompatActivity).supportFragmentManager, "")
                    setListener(listener)
                }
    }

    override fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun onFinish() {
        notificationHandler?.release()
        // The notification handler is released before the screen finishes.
        with(ScreenRouter) { screen().finishScreen() }
    }

    // Does nothing; this screen ignores progress visibility requests.
    override fun setProgressVisible(visible: Boolean) {
    }
}
