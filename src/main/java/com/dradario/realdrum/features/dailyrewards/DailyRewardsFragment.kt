/*
 * Acts as the DailyRewardsView for an injected DailyRewardsPresenter. The presenter drives the
 * screen through showRewards, showCurrentDay, showClaimDialog, showReward, highlightDay and
 * hideLoading, and the fragment sends grid taps, tip taps, claim taps and toolbar navigation back
 * to it. onViewCreated builds the adapter, pack view and tip, and adds a dimming layer and the
 * pack view on top of the CoordinatorLayout root. All property animations share the animatorSet
 * field: each claim shake replaces it, and both onPause and the reveal cancel it. A reveal runs in
 * sequence: the item shakes, its open animation plays, the dimming layer fades in, the pack view
 * reveals, and finally an end action hides both layers and notifies the presenter.
 */
package com.dradario.realdrum.features.dailyrewards

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import analytics.Analyst
import app.feature.VideoAdPlayer
import app.reward.DailyRewardsPresenter
import app.reward.DailyRewardsView
import base.BaseFragment
import base.Presenter
import com.dradario.integration.DradarioApplication
import com.dradario.integration.util.ui.SpanningGridLayout
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import com.dradario.realdrum.features.dailyrewards.view.RewardItem.RewardType
import com.dradario.realdrum.features.dailyrewards.view.RewardPackView
import com.dradario.realdrum.features.dailyrewards.view.RewardedTipView
import com.dradario.realdrum.features.dailyrewards.view.RewardsAdapter
import com.dradario.realdrum.root.RootActivity
import com.dradario.realdrum2free.R
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import lifecycle.Screen2
import lifecycle.ScreenNavigator
import ui.effects.AnimationEndListener
import ui.effects.OnceEndAnimatorListener

class DailyRewardsFragment : BaseFragment<DailyRewardsView>(), DailyRewardsView,
    RewardsAdapter.OnRewardClickListener {
    @Inject
    lateinit var presenter: DailyRewardsPresenter
    @Inject
    lateinit var analyst: Analyst

    private val activityResults = PublishSubject.create<Triple<Int, Int, Intent?>>()

    /**
     * This is a var because showClaimDialog installs a new set each time, and cancelAnimations and
     * onPause always act on whichever set is current.
     */
    private var animatorSet = AnimatorSet()

    private lateinit var adapter: RewardsAdapter
    private lateinit var packView: RewardPackView
    private lateinit var tip: RewardedTipView
    private lateinit var foreground: View
    private lateinit var unlocker: VideoAdPlayer

    /**
     * The getter re-reads the support action bar on each access, so after setupToolbar it reflects
     * the toolbar. It throws if the fragment is detached or the activity is not an
     * AppCompatActivity.
     */
    private val actionBar: ActionBar?
        get() = (requireActivity() as AppCompatActivity).supportActionBar

    override fun providePresenter(): Presenter<DailyRewardsView> = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_daily_rewards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = RewardsAdapter(requireContext(), this)
        packView = RewardPackView(requireContext())
        packView.setClaimClickListener(object : RewardPackView.ClaimClickListener {
            override fun onClaimClick() {
                presenter.onStart()
            }
        })
        tip = RewardedTipView(requireContext())

        // Clipping is turned off so the pack view, and items shaken up to 25 px sideways, can draw
        // outside their parents' bounds.
        val root = view.findViewById<CoordinatorLayout>(R.id.frame)
        root.clipToOutline = false
        root.clipToPadding = false
        root.clipChildren = false

        // The dimming layer is added before packView, so packView is drawn above it.
        foreground = createForegroundView()
        root.addView(foreground)

        root.addView(packView)

        // Runs during view creation, so the presenter must already be injected here; otherwise the
        // lateinit access would throw.
        initUnlocker()
        setupToolbar()
    }

    override fun resume() {
        presenter.onBackPressed()
    }

    override fun injectDependencies() {
        (requireActivity().application as DrumApplication)
            .appComponent
            .builder()
            .build()
            .injectDailyRewardsFragment(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Listeners are removed before cancel because cancelling an AnimatorSet also calls
        // onAnimationEnd. That would trigger the restart handler installed in showClaimDialog.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        presenter.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results whose data is null are dropped and never emitted.
        if (data != null) {
            activityResults.onNext(Triple(requestCode, resultCode, data))
        }
    }

    override fun showLoading() {
        // Removing the tip when it is not attached has no effect, so this can be called
        // repeatedly.
        view?.findViewById<CoordinatorLayout>(R.id.frame)?.removeView(tip)
    }

    override fun showRewards(packs: List<RewardItem>) {
        adapter.addItems(packs)
        view?.findViewById<SpanningGridLayout>(R.id.gl_data)?.setAdapter(adapter)
    }

    override fun showClaimDialog(position: Int, onStartAction: () -> Unit) {
        val revealAnimationView = adapter.getView(position).findViewById<View>(R.id.iv_reward)
        // There are nine keyframes over 750 ms, giving two full left-right swings of 25 px and 5
        // degrees. Each of the eight segments takes about 94 ms, and the view ends at rest.
        val translate = ObjectAnimator
            .ofFloat(revealAnimationView, "translationX", 0f, -25f, 0f, 25f, 0f, -25f, 0f, 25f, 0f)
        val rotate = ObjectAnimator
            .ofFloat(revealAnimationView, "rotation", 0f, -5f, 0f, 5f, 0f, -5f, 0f, 5f, 0f)

        // The previous set is cancelled before being replaced, so its restart listener cannot keep
        // an older shake looping.
        cancelAnimations()
        animatorSet = AnimatorSet()
        // This delay applies only to the first shake; later runs use the 1250 ms set in the end
        // handler.
        animatorSet.startDelay = 1000
        animatorSet.duration = 750
        animatorSet.play(translate).with(rotate)

        // onStartAction runs when translate actually begins, after the start delay, not when
        // showClaimDialog is called.
        translate.addListener(object : OnceEndAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                onStartAction()
            }
        })
        // Repeats the shake after a pause until the set is cancelled
        animatorSet.addListener(object : OnceEndAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // Timeline: the first shake runs from 1000 to 1750 ms and the next from 3000 to
                // 3750 ms.
                animatorSet.startDelay = 1250
                animatorSet.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                translate.removeAllListeners()
                translate.cancel()
            }
        })
        animatorSet.start()
    }

    override fun showReward(position: Int, reward: RewardItem, onStartAction: () -> Unit, onEndAction: () -> Unit) {
        val revealView = adapter.getView(position).findViewById<View>(R.id.iv_reward)
        val screenSize = getScreenSize()

        // The open animation plays on the grid item first, and all reveal work happens in its end
        // callback.
        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_reward_open)
        animation.setAnimationListener(object : AnimationEndListener() {
            override fun onAnimationEnd(animation: Animation?) {
                showForeground()
                // This stops the looping claim shake so it no longer moves the item during the
                // reveal.
                cancelAnimations()

                if (reward.premium) {
                    loadPackArt()
                }

                // Songs get the big vinyl drawable alongside their image, while instruments pass
                // null.
                val vinyl = if (reward.type === RewardType.SONG) R.drawable.ic_vinyl_big else null
                packView.setTitle(reward.title)
                DailyRewardsHelper.loadImage(requireActivity(), vinyl, reward.imageUri) {
                    packView.setVinylDrawable(it)
                }
                // Runs after the reveal: both overlay layers are hidden but stay attached, and the
                // position is reported to presenter.onRewardLongPressed.
                packView.setEndAction {
                    packView.visibility = View.INVISIBLE
                    foreground.visibility = View.INVISIBLE
                    presenter.onRewardLongPressed(position)
                }

                // Example: with a real size of 2400x1080 and a 112 px action bar, centerX = 1200
                // and centerY = 540 - 56 = 484. A null action bar counts as 0.
                val centerX = screenSize.width / 2f
                val centerY = screenSize.height / 2f - (actionBar?.height ?: 0) / 2f
                packView.startReveal(revealView, centerX, centerY, reward.type, onStartAction, onEndAction)
            }
        })
        revealView.startAnimation(animation)
    }

    override fun setClaimEnabled(enabled: Boolean) {
        // Controls whether the adapter delivers taps to onRewardClick.
        adapter.setClicksEnabled(enabled)
    }

    /**
     * Removes the tip (through showLoading) and the dimming layer before switching to SONG_LIST.
     */
    override fun hideLoading() {
        showLoading()
        view?.findViewById<CoordinatorLayout>(R.id.frame)?.removeView(foreground)
        // Navigation happens only after both overlays are removed from the frame.
        navigator.nextScreen(Screen2.SONG_LIST)
    }

    override fun highlightDay(position: Int) {
        adapter.markClaimed(position)
    }

    override fun onRewardClick(position: Int) {
        presenter.selectDay(position)
    }

    override fun showCurrentDay(position: Int) {
        val anchorView = adapter.getView(position)
        showTip(anchorView, position)
    }

    private fun showTip(anchorView: View, position: Int) {
        // The tip is attached only once, because adding a view that already has a parent throws.
        // It stays invisible until positioned.
        if (tip.parent == null) {
            tip.visibility = View.INVISIBLE
            view?.findViewById<CoordinatorLayout>(R.id.frame)?.addView(tip)
        }
        // The listener is replaced on every call, so a tap always reports the most recent
        // position.
        tip.setOnClickListener(object : RewardedTipView.RewardClickListener {
            override fun onClick() {
                presenter.showDay(position)
            }
        })
        // Posting defers anchoring until after layout, when anchorView has its final position, so
        // the tip never appears unplaced.
        tip.post { tip.anchorTo(anchorView) ; tip.visibility = View.VISIBLE }
    }

    private fun initUnlocker() {
        val activity = requireActivity()
        // This requires the application to be a DradarioApplication; the player is created for
        // this activity.
        unlocker = (activity.application as DradarioApplication).getUnlocker2(activity)
        presenter.onRewardClicked(unlocker)
    }

    private fun showForeground() {
        // Fades the layer in from fully transparent to opaque over 250 ms.
        foreground.apply {
            visibility = View.VISIBLE
            alpha = 0f
            animate()
                .alpha(1f)
                .alpha(1f)
                .setDuration(250)
                .start()
        }
    }

    private fun createForegroundView(): View {
        val view = View(requireContext())
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The layer starts invisible. showForeground shows it, the pack end action hides it, and
        // hideLoading removes it.
        view.background = ColorDrawable(Color.parseColor("#a9272531"))
        view.visibility = View.INVISIBLE
        return view
    }

    private fun cancelAnimations() {
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }

    private fun getScreenSize(): Size {
        // getRealSize includes the system bars.
        val display = (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val point = Point()
        display.getRealSize(point)
        // The larger side is always the width, so a portrait 1080x2400 display gives Size(2400,
        // 1080).
        return Size(maxOf(point.x, point.y), minOf(point.x, point.y))
    }

    private fun setupToolbar() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.also { toolbar ->
            (requireActivity() as RootActivity).setSupportActionBar(toolbar)
            val navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up_24dp)
            val tintedColor = ContextCompat.getColor(requireContext(), R.color.daily_rewards_ab_text_color)

            // The icon is tinted with SRC_ATOP; if the drawable is null, tinting is skipped and a
            // null indicator is passed on.
            navigationIcon?.setColorFilter(tintedColor, PorterDuff.Mode.SRC_ATOP)

            actionBar?.apply {
                setHomeAsUpIndicator(navigationIcon)
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(true)
                title = requireContext().getString(R.string.daily_rewards_label)
            }

            toolbar.setNavigationOnClickListener {
                // Toolbar navigation goes to presenter.onStop rather than popping the fragment
                // itself.
                presenter.onStop()
            }
        }
    }

    private fun loadPackArt() {
        val packBow = ContextCompat.getDrawable(requireContext(), R.drawable.ic_daily_reward_premium_pack_bow)
        val packTop = ContextCompat.getDrawable(requireContext(), R.drawable.ic_daily_reward_premium_pack_top)
        val packBottom = ContextCompat.getDrawable(requireContext(), R.drawable.ic_daily_reward_premium_pack_bottom)
        // Each premium pack part is force-unwrapped, so a drawable that fails to load throws here.
        packView.setPackDrawable(packBow!!, packTop!!, packBottom!!)
    }
}
