/*
 * Runs an onboarding ViewPager. It shows one page for each OnboardingPage with a description, then
 * a trial page, with dot indicators and a depth transition. Page changes and next-button taps go
 * to the injected presenter. The presenter drives the screen back through showTrialButton,
 * hideTrialButton, setCurrentPage, showTerms and openSongList. A one-shot layout listener pads
 * every page so its content stays above the next button.
 */
package com.dradario.integration.features.onboarding

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import com.dradario.integration.DradarioApplication
import com.dradario.realdrum2free.R
import com.dradario.integration.features.base.MvpActivity
import com.dradario.integration.features.base.MvpBase
import com.dradario.integration.features.onboarding.adapter.DepthPageTransformer
import com.dradario.integration.features.onboarding.adapter.OnboardingPagerAdapter
import com.dradario.integration.features.onboarding.presenter.OnboardingContract
import com.dradario.integration.features.onboarding.presenter.OnboardingPresenter
import com.dradario.integration.features.onboarding.view.OnboardingTrialView
import com.dradario.integration.features.onboarding.view.OnboardingView
import com.dradario.integration.features.selrovex.SongListActivity
import com.dradario.integration.util.ActivityUtils
import com.dradario.subscriptions.ui.TermsOfConditions
import javax.inject.Inject

class OnboardingActivity : MvpActivity<OnboardingContract>(), OnboardingContract {

    /**
     * This is filled by initInjection inside super.onCreate, and getBasePresenter reads it in
     * onPostCreate, so injection must succeed before then.
     */
    @Inject
    lateinit var presenter: OnboardingPresenter

    /**
     * Holds only the enum entries whose description is not null, that is FIRST, SECOND and THIRD,
     * kept in enum order.
     */
    private lateinit var views: List<OnboardingView>
    /**
     * Kept in its own field so the trial-button methods can reach its button directly.
     */
    private lateinit var trialView: OnboardingTrialView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.onCreate(this)
        setContentView(R.layout.activity_onboarding)

        // TRIAL has a null description and is left out here. It is added last, so the adapter gets
        // four pages, and pager position 3 is the trial page.
        views = OnboardingPage.values().filter { it.descriptionRes !== null }.map {
            OnboardingView(this).apply {
                setImage(it.iconRes)
                setTitle(getString(it.titleRes))
                it.descriptionRes?.let { res ->
                    setDescription(getString(res))
                }
            }
        }
        trialView = OnboardingTrialView(this).apply {
            setImage(OnboardingPage.TRIAL.iconRes)
            setTitle(getString(OnboardingPage.TRIAL.titleRes))
            // Both lambdas read presenter only when clicked, after injection has happened.
            setDescription(getString(R.string.onboarding_trial_descr_start), { presenter.onTrialStartClicked() })
            setTerms(getString(R.string.onboarding_terms_start), getString(R.string.onboarding_terms_end), { presenter.onTermsClicked() })
        }

        (getCachedView(R.id.vp_onboarding) as ViewPager).adapter = OnboardingPagerAdapter(this, views + trialView)
        (getCachedView(R.id.tl_dots) as TabLayout).setupWithViewPager(getCachedView(R.id.vp_onboarding) as ViewPager, true)
        (getCachedView(R.id.vp_onboarding) as ViewPager).setPageTransformer(true, DepthPageTransformer())
        ( getCachedView(R.id.btn_next) as Button).text = getString( OnboardingPage.FIRST.buttonTextRes)
        (getCachedView(R.id.vp_onboarding) as ViewPager).addOnPageChangeListener(PageChangeListener())

        // Reads back the adapter's page list, which is views plus trialView, so the padding
        // reaches all four pages.
        val pageViews = ((getCachedView(R.id.vp_onboarding) as ViewPager).adapter as OnboardingPagerAdapter).pages
        ActivityUtils.rootView(this)?.let { rootView ->
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Keeps page content clear of the next button once the layout is measured
                override fun onGlobalLayout() {
                    // Example: root height 1920, button top 1700 and a padding dimension of 40
                    // give bottomPadding 260. The description pages get 260, and the trial button
                    // gets 220, which is exactly the space below the button's top.
                    rootView.height
                        .minus((getCachedView(R.id.btn_next) as Button).top)
                        .plus(resources.getDimensionPixelSize(R.dimen.onboarding_view_bottom_padding))
                        .let { bottomPadding ->
                            pageViews.forEach {
                              if (it is OnboardingTrialView) {
                                  it.setButtonPadding(bottomPadding - resources.getDimensionPixelSize(R.dimen.onboarding_view_bottom_padding))
                              } else {
                                  it.setDescriptionPadding(bottomPadding)
                              }
                            }
                        }
                    // The listener removes itself after its first pass, so later layout changes do
                    // not recompute the padding.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    override fun showTerms(url: String) {
        TermsOfConditions.start(this, getString(R.string.onboarding_terms_title), url)
    }

    /**
     * Scrolls with animation; a change of item reaches the presenter through
     * PageChangeListener.onPageSelected.
     */
    override fun setCurrentPage(pageNumber: Int) {
        (getCachedView(R.id.vp_onboarding) as ViewPager).setCurrentItem(pageNumber, true)
    }

    /**
     * page indexes OnboardingPage.values() for the button text. The trial button fades in over
     * 1000 ms.
     */
    override fun showTrialButton(page: Int) {
        setNextButtonText(page)
        setNextButtonTint(R.color.onboarding_skip_trial_color)
        trialView.setButtonText(getString(R.string.onboarding_trial_add_btn_title))
        (trialView.getCachedView(R.id.btn_trial) as Button).visibility = View.VISIBLE
        (trialView.getCachedView(R.id.btn_trial) as Button).alpha = 0f
        (trialView.getCachedView(R.id.btn_trial) as Button).animate().alpha(1f).setDuration(1000).start()
        // measure(0, 0) means an unspecified size, so each button reports its natural width. Both
        // buttons then get the larger width as their minimum, so they match.
        trialView.getTrialButton().measure(0, 0)
        (getCachedView(R.id.btn_next) as Button).measure(0, 0)
        val max = Math.max(trialView.getTrialButton().measuredWidth, (getCachedView(R.id.btn_next) as Button).measuredWidth)
        trialView.setButtonMinWidth(max)
        (getCachedView(R.id.btn_next) as Button).minWidth = max
    }

    /**
     * INVISIBLE keeps the trial button's space in the layout. The next button goes back to the
     * fixed width from resources.
     */
    override fun hideTrialButton(page: Int) {
        setNextButtonText(page)
        setNextButtonTint(R.color.colorAccent)
        (trialView.getCachedView(R.id.btn_trial) as Button).visibility = View.INVISIBLE
        (getCachedView(R.id.btn_next) as Button).minWidth = resources.getDimensionPixelSize(R.dimen.onboarding_button_width)
    }

    override fun openSongList() {
        // Onboarding is finished before the selrovex starts, so back does not return here.
        finish()
        ActivityUtils.startActivity(this, SongListActivity::class.java, R.anim.anim_show_left_to_right, R.anim.anim_hide_left_to_right)
    }

    /**
     * Passes the index of the page now shown; the View argument is not used.
     */
    fun onNextClicked(view: View) {
        presenter.onNextClicked((getCachedView(R.id.vp_onboarding) as ViewPager).currentItem)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ActivityUtils.onWindowFocusChanged(this, hasFocus)
    }

    /**
     * After the base class dispatches the result, this calls the same ActivityUtils hook that
     * onResume uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityUtils.onResume(this)
    }

    override fun getBasePresenter(): MvpBase.MvpPresenter<OnboardingContract> {
        return presenter
    }

    /**
     * Every step is a safe call, so if any part is missing nothing is injected, and the later
     * access to presenter throws UninitializedPropertyAccessException.
     */
    override fun initInjection() {
        (application as? DradarioApplication)?.appComponent
            ?.screenComponentHolder
            ?.screenComponent?.inject(this)
    }

    /**
     * ViewCompat applies the tint on platform versions that lack View.setBackgroundTintList.
     */
    private fun setNextButtonTint(colorRes: Int) {
        val tintList = ContextCompat.getColorStateList(this, colorRes)
        ViewCompat.setBackgroundTintList((getCachedView(R.id.btn_next) as Button), tintList)
    }

    /**
     * page must be between 0 and 3, or values() throws an index error.
     */
    private fun setNextButtonText(page: Int) {
        (getCachedView(R.id.btn_next) as Button).text = getString(OnboardingPage.values()[page].buttonTextRes)
    }

    /**
     * The order of the entries is the page order. Ordinals match pager positions because views
     * keeps enum order and the trial page comes last.
     */
    enum class OnboardingPage constructor(val iconRes: Int, val titleRes: Int, val descriptionRes: Int?, val buttonTextRes: Int) {
        FIRST(
            R.drawable.ic_onboarding_1,
            R.string.onboarding_first_title,
            R.string.onboarding_first_description,
            R.string.onboarding_first_btn_title
        ),
        /**
         * SECOND uses the platform "ok" string as its button text.
         */
        SECOND(
            R.drawable.ic_onboarding_2,
            R.string.onboarding_second_title,
            R.string.onboarding_second_description,
            android.R.string.ok
        ),
        THIRD(
            R.drawable.ic_onboarding_3,
            R.string.onboarding_third_title,
            R.string.onboarding_third_description,
            R.string.onboarding_third_btn_title
        ),
        /**
         * The null description is what keeps TRIAL out of the generic page list; its title reuses
         * the add-trial button string.
         */
        TRIAL(
            R.drawable.ic_onboarding_trial,
            R.string.onboarding_trial_add_btn_title,
            null,
            R.string.onboarding_trial_btn_title
        )
    }

    /**
     * Only selection is forwarded to the presenter; scroll events are ignored.
     */
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageSelected(position: Int) {
            presenter.onPageSelected(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    }

    /**
     * The base class's cache is private, so this override keeps its own map.
     */
    private lateinit var viewCache: HashMap<Int, View?>

    /**
     * Lookups made through the base class also resolve here, and a null result is retried on each
     * call.
     */
    override fun getCachedView(id: Int): View? {
        if (!this::viewCache.isInitialized) {
            viewCache = HashMap()
        }

        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
