/*
 * Shows onboarding pages in a ViewPager with a visible close button and a hidden dot indicator,
 * and passes clicks to an injected SinglePagePresenter. Because singlePagePresenter is lateinit,
 * inject() must run before any click or getPresenter() call. When showPages delivers pages, the
 * fragment builds the pager adapter, sets up paging and reports page 0 as the current page. The
 * Next button sends the pager's current index to the presenter, and setPage moves the pager with
 * animation.
 */
package com.dradario.integration.features.singlepageonboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dradario.integration.DradarioApplication
import com.dradario.realdrum2free.R
import com.dradario.integration.features.base.mvp.presenter.MvpPresenter
import com.dradario.integration.features.newonboarding.data.model.OnboardingPage
import com.dradario.integration.features.onboarding.OnboardingFragment
import com.dradario.integration.features.onboarding.adapter.OnboardingPagerAdapter
import com.dradario.integration.features.onboarding.base.view.OnboardingView
import com.dradario.integration.features.onboarding.view.GlareButton
import com.dradario.integration.features.singlepageonboarding.presenter.SinglePagePresenter
import com.google.android.material.tabs.TabLayout

class SinglePageOnboardingFragment : OnboardingFragment() {

    /**
     * Filled only by inject(); read by every click handler and by getPresenter().
     */
    lateinit var singlePagePresenter: SinglePagePresenter
    /**
     * Replaced on each showPages call; it is the list the current adapter was built from.
     */
    private lateinit var views: List<OnboardingPage>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Next clicks go to onNextClick, which reads the pager's index at click time.
        requireView().findViewById<GlareButton>(R.id.btn_next).setOnClickListener(::onNextClick)
        var closeIcon: ImageView = requireView().findViewById(R.id.iv_close)
        closeIcon.visibility = View.VISIBLE
        // The close icon is made visible above, and its clicks go straight to the presenter.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener { singlePagePresenter.onCloseClicked() }
    }

    override fun showPages(pages: List<OnboardingPage>) {
        this.views = pages
        // adapter is a field of OnboardingFragment, so the base class sees the new adapter too.
        adapter = OnboardingPagerAdapter(requireContext(), this.views)
        requireView().findViewById<ViewPager>(R.id.vp_onboarding).adapter = adapter
        // a single page needs no page indicator
        var tablayot = requireView().findViewById<TabLayout>(R.id.tl_dots)
        tablayot.visibility = View.INVISIBLE
        setupPager()
        // Page 0 is reported to both the fragment and the presenter as the page now shown.
        onPageChanged(0)
        onboardingPresenter().onPageShown(0)
    }

    override fun setPage(page: Int) {
        // smoothScroll true animates the move; ViewPager clamps an index outside the adapter's
        // range.
        requireView().findViewById<ViewPager>(R.id.vp_onboarding).setCurrentItem(page, true)
    }

    override fun setCancelVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so the hidden cancel text frees its space in the layout.
        requireView().findViewById<TextView>(R.id.tv_cancel).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * If the application is not a DradarioApplication, nothing is injected and any later use of
     * singlePagePresenter throws UninitializedPropertyAccessException.
     */
    override fun inject() {
        (requireActivity().application as? DradarioApplication)?.appComponent()?.featureComponent()?.onboardingComponent()?.inject(this)
    }

    override fun onNextPressed() {
        singlePagePresenter.onNextPressed()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getPresenter(): MvpPresenter<OnboardingView> = singlePagePresenter as MvpPresenter<OnboardingView>

    /**
     * This callback and the two below are empty, so page selection, pages ready and data loaded
     * trigger nothing here.
     */
    override fun onPageSelected(page: Int) {
    }

    override fun onPagesReady() {
    }

    override fun onDataLoaded() {
    }

    private fun onNextClick(btnNext: View) {
        // For a single page the index sent is 0.
        singlePagePresenter.onNextClicked(this.requireView().findViewById<ViewPager>(R.id.vp_onboarding).currentItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
