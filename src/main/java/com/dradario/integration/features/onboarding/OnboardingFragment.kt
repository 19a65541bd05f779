/*
 * Implements OnboardingCallbacks to render onboarding. showCards builds the pager adapter and
 * reveals a background video when the type enables one, showCard attaches an overlay to the pager,
 * and showOutcome schedules a notification. onViewCreated has to run before showCards, because it
 * creates the video listener that showCards uses. The fragment moves to the next screen through
 * finish, which also runs on resume once notifications are enabled, and passing the overlay's last
 * screen closes the session.
 */
package com.dradario.integration.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import app.onboarding.attribution.AttributionViewModel
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType
import app.onboarding3.OnboardingPageTransformer
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.onboarding.overlay.OnboardingOverlay
import com.dradario.integration.features.onboarding.util.VideoLifecycleListener
import com.dradario.integration.util.ui.NonSwipeableViewPager
import com.dradario.integration.util.ui.VideoBackgroundView
import consent.ConsentManager
import di.provider.DrumNotificationManager
import javax.inject.Inject
import lifecycle.Resumable
import notification2.NotificationState
import onboarding2.OnboardingPagerAdapter
import onboarding7.OnboardingCallbacks
import onboarding7.OnboardingSession

class OnboardingFragment : BaseFragment<OnboardingCallbacks>(), OnboardingCallbacks {
    @Inject
    lateinit var presenter: OnboardingSession
    @Inject
    lateinit var router: AttributionViewModel
    @Inject
    lateinit var navigator2: ConsentManager
    private lateinit var adapter: OnboardingPagerAdapter
    private lateinit var videoLifecycleListener: VideoLifecycleListener

    override fun providePresenter() = presenter

    override fun resume() {
        Resumable.ResumableHelper.apply(this)
    }

    /**
     * Safe calls mean a non-DradarioApplication injects nothing, leaving the lateinit fields unset
     * so any later access throws.
     */
    override fun injectDependencies() {
        (requireActivity().application as? DradarioApplication)
                ?.integrationAppComponent
                ?.viewInjectorBuilder()
                ?.build()
                ?.injectOnboardingFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is bound to the fragment lifecycle. It is lateinit, so calling showCards
        // before this line throws.
        videoLifecycleListener = VideoLifecycleListener(view.findViewById<VideoBackgroundView>(IdRes.background_video_view).videoView, lifecycle)

        // If the layout has no pager, the safe call skips the page transformer.
        view.findViewById<NonSwipeableViewPager>(IdRes.vp_onboarding)?.apply {
            setPageTransformer(false, OnboardingPageTransformer())
        }
    }

    override fun showCards(pages: List<OnboardingPage>, onboardingType: OnboardingType) {
        // Each call replaces any earlier adapter, so repeated calls rebuild the pages from
        // scratch.
        adapter = OnboardingPagerAdapter(requireContext(), onboardingType, pages)

        // The video view keeps the visibility set in its layout unless the type enables video. In
        // that case it is shown and gets the video resource through the listener and a placeholder
        // drawable.
        if (onboardingType.isVideoEnabled) {
            val backgroundVideoView = view?.findViewById<VideoBackgroundView>(IdRes.background_video_view)
            backgroundVideoView?.visibility = View.VISIBLE
            videoLifecycleListener.setVideoResId(onboardingType.backgroundVideoRes)
            backgroundVideoView?.setPlaceholderDrawableRes(onboardingType.placeholderRes)
        }

        // The adapter is attached after the video setup, and if the view is already gone the safe
        // call drops it without error.
        view?.findViewById<NonSwipeableViewPager>(IdRes.vp_onboarding)?.adapter = adapter
    }

    override fun showCard(onboardingType: OnboardingType) {
        // The overlay attaches to the pager and gets onLastScreenPassed as its completion
        // callback; if either view is missing, nothing happens.
        view?.findViewById<NonSwipeableViewPager>(IdRes.vp_onboarding)?.let {
            view?.findViewById<OnboardingOverlay>(IdRes.overlay)?.attachOnboarding(onboardingType, it, ::onLastScreenPassed)
        }
    }

    override fun showOutcome(config: DrumNotificationManager) {
        // Scheduling needs the activity, so requireActivity throws if the fragment is detached.
        config.scheduleNotification(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so if notifications became enabled while the screen was away,
        // the next resume moves straight on to the next screen.
        if (NotificationState.isEnabled()) {
            finish()
        }
    }

    override fun finish() {
        navigator.nextScreen()
    }

    /**
     * Finishing the overlay's last page closes the session instead of navigating from here.
     */
    private fun onLastScreenPassed() {
        presenter.close()
    }

}
