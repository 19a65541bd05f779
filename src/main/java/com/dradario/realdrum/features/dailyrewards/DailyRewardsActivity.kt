/*
 * Runs the daily rewards screen as the MVP view: it shows reward packs in a grid, passes taps and
 * lifecycle events to the presenter, and plays the animations the presenter asks for. onCreate
 * stacks a dimming foreground and a pack view over the content layout and attaches the presenter.
 * The presenter then drives showPacks, animateClaim, showReward, showTip and close. The one
 * animatorSet field holds the looping shake. Each new shake, each reward opening and each pause
 * strips its listeners and cancels it.
 */
package com.dradario.realdrum.features.dailyrewards

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.Size
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.dradario.integration.features.base.MvpActivity
import com.dradario.integration.features.selrovex.SongListActivity
import com.dradario.integration.util.AnimationAdapter
import com.dradario.integration.util.AnimatorAdapter
import com.dradario.integration.util.contentView
import com.dradario.integration.util.onWindowFocus
import com.dradario.integration.util.setupWindow
import com.dradario.integration.util.startActivity
import com.dradario.realdrum.DrumApplication
import com.dradario.realdrum.integration.DailyRewardsSongListComponent
import com.dradario.realdrum.features.dailyrewards.view.RewardItem
import com.dradario.realdrum.features.dailyrewards.view.RewardPackView
import com.dradario.realdrum.features.dailyrewards.view.RewardedTipView
import com.dradario.realdrum.features.dailyrewards.view.RewardsAdapter
import com.dradario.realdrum2free.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_daily_rewards.*

import rx.subjects.PublishSubject

class DailyRewardsActivity : MvpActivity<DailyRewardsContract.View>(), DailyRewardsContract.View, RewardsAdapter.Callbacks {

    @Inject
    lateinit var presenter: DailyRewardsContract.Presenter

    private lateinit var packView: RewardPackView
    private lateinit var foreground: View
    private lateinit var adapter: RewardsAdapter
    private lateinit var tip: RewardedTipView
    /**
     * Replaced on each animateClaim call. It is a var so that cancelAnimations and onPause always
     * reach the set that is currently looping.
     */
    private var animatorSet = AnimatorSet()
    /**
     * Emits only results that carry a non-null Intent. Results with null data are dropped in
     * onActivityResult.
     */
    private val resultSubject: PublishSubject<Triple<Int, Int, Intent>> = PublishSubject.create()

    /**
     * presenter is lateinit, so it must already be injected when this body reaches
     * presenter.attach, or the access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        setContentView(R.layout.activity_daily_rewards)
        run {
            adapter = RewardsAdapter(this, this)
            packView = RewardPackView(this).apply {
                setClaimClickListener(object : RewardPackView.ClaimClickListener {
                    override fun onClaim() {
                        presenter.onClaimClick()
                    }
                })
            }
            tip = RewardedTipView(this)
            // Turning clipping off on the root lets the overlay children draw past their own
            // bounds.
            contentView()?.run {
                clipToOutline = false
                clipToPadding = false
                clipChildren = false
            }
            // Its -1 layout params are MATCH_PARENT, so it covers the whole content area. It
            // starts INVISIBLE until showForeground fades it in.
            foreground = View(this).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                background = ColorDrawable(Color.parseColor("#a9272531"))
                visibility = View.INVISIBLE
            }

            // The add order sets the z-order, so packView is drawn above the foreground.
            contentView()?.addView(foreground)
            contentView()?.addView(packView)

            presenter.attach(DailyRewardsSongListComponent(this))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_24dp)
            val color = ContextCompat.getColor(this, R.color.daily_rewards_ab_text_color)
            upArrow?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(upArrow)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        onWindowFocus(hasFocus)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Listeners are removed before cancel because cancel also reports an end, and the end
        // listener in animateClaim would restart the loop.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
        presenter.onPause()
    }

    override fun initInjection() {
        application.apply {
            if (this is DrumApplication) {
                this.component()?.activityComponent()?.dailyRewardsComponent().inject(this@DailyRewardsActivity)
            }
        }
    }

    override fun getBasePresenter() = presenter

    override fun showPacks(packs: List<RewardItem>) {
        adapter.addAll(packs)
        gl_data.setAdapter(adapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { resultSubject.onNext(Triple(requestCode, resultCode, data)) }
    }

    /**
     * The two animators share the set's 750 ms duration. Each one passes through 9 evenly spaced
     * keyframes, so every swing takes 750/8 ≈ 94 ms, out to ±25 px and ±5 degrees. The first shake
     * starts after 1000 ms. Later shakes come one every 2000 ms (1250 ms delay plus 750 ms run).
     * onStartAction runs at the start of each of them, because the listener on translation1 is
     * never removed while the loop runs.
     */
    override fun animateClaim(position: Int, onStartAction: () -> Unit) {
        val view = adapter.viewAt(position).findViewById<ImageView>(R.id.iv_reward)
        val translation1 = ObjectAnimator.ofFloat(view, "translationX", 0f, -25f, 0f, 25f, 0f, -25f, 0f, 25f, 0f)
        val translation2 = ObjectAnimator.ofFloat(view, "rotation", 0f, -5f, 0f, 5f, 0f, -5f, 0f, 5f, 0f)
        // Stops any earlier loop before the field is pointed at a new set. Without this, the old
        // set would keep restarting itself.
        cancelAnimations()
        animatorSet = AnimatorSet()
        animatorSet.apply {
            startDelay = GIFT_ANIMATION_START_DELAY
            duration = GIFT_ANIMATION_DURATION
            play(translation1).with(translation2)
        }
        translation1.addListener(object : AnimatorAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                onStartAction()
            }
        })
        // The shake repeats after a pause until the set is cancelled
        animatorSet.addListener(object : AnimatorAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only later rounds use the longer delay. The first round keeps
                // GIFT_ANIMATION_START_DELAY.
                animatorSet.startDelay = GIFT_ANIMATION_STABLE_START_DELAY
                animatorSet.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                translation1.removeAllListeners()
                translation1.cancel()
            }
        })
        animatorSet.start()
    }

    override fun setClaimEnabled(enabled: Boolean) {
        adapter.setClaimEnabled(enabled)
    }

    /**
     * First the pack image plays the open animation. Once it ends, the dim layer fades in, the
     * shake stops, and packView takes over. When packView runs its end action, both overlays are
     * hidden and the presenter gets onRewardOpened.
     */
    override fun showReward(position: Int, reward: RewardItem, onStartAction: () -> Unit, onEndAction: () -> Unit) {
        val rewardImage = adapter.viewAt(position).findViewById<ImageView>(R.id.iv_reward)
        val screenSize = ((getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay).run {
            val point = Point().also { getRealSize(it) }
            // The width is the longer side and the height the shorter, whatever the rotation. For
            // example, a real size of 1080×1920 gives Size(1920, 1080), which centres the reward
            // at x 960 and y 540, less half the action bar height.
            Size(point.x.coerceAtLeast(point.y), point.x.coerceAtMost(point.y))
        }

        val animation = AnimationUtils.loadAnimation(this, R.anim.anim_reward_open).apply {
            setAnimationListener(object : AnimationAdapter() {
                override fun onAnimationEnd(animation: Animation?) {
                    showForeground()
                    cancelAnimations()
                    if (reward.isPremium) {
                        setPackDrawables()
                    }

                    @DrawableRes
                    val rewardDrawable: Int? = if (reward.type == RewardItem.Type.SONG) R.drawable.ic_vinyl_big else null
                    packView.setTitle(reward.title)
                    RewardImageLoader.load(this@DailyRewardsActivity, rewardDrawable, reward.imageUrl, {
                        packView.setVinylDrawable(it)
                    })
                    packView.setEndAction {
                        packView.visibility = View.INVISIBLE
                        foreground.visibility = View.INVISIBLE
                        presenter.onRewardOpened(position)
                    }
                    packView.showReward(
                            rewardImage,
                            screenSize.width / 2f,
                            screenSize.height / 2f - (supportActionBar?.height ?: 0) / 2f,
                            reward.type,
                            onStartAction,
                            onEndAction)
                }
            })
        }
        rewardImage.startAnimation(animation)
    }

    /**
     * Every call replaces the click listener, so a tap reports the latest position.
     */
    override fun showTip(position: Int) {
        val anchor = adapter.viewAt(position)
        // The tip is added only once. After hideTip removes it, parent is null again and the next
        // call adds it back.
        if (tip.parent == null) {
            tip.visibility = View.INVISIBLE
            contentView()?.addView(tip)
        }
        tip.setOnClickListener(object : RewardedTipView.ClickListener {
            override fun onClick() {
                presenter.onTipClick(position)
            }
        })
        // Posting puts the positioning after the pending add, so attachTo works on a tip that is
        // in the hierarchy.
        tip.post {
            tip.attachTo(anchor)
            tip.visibility = View.VISIBLE
        }
    }

    override fun hideTip() {
        contentView()?.apply {
            removeView(tip)
        }
    }

    override fun close() {
        // Finishing first keeps this screen off the back stack beneath the selrovex.
        finish()
        startActivity<SongListActivity>()
    }

    override fun updateItem(position: Int) {
        adapter.updateItem(position)
    }

    override fun onPackClick(position: Int) {
        presenter.onPackSelected(position)
    }

    /**
     * The presenter decides first. A true return means it handled the press, and the default back
     * behaviour is skipped.
     */
    override fun onBackPressed() {
        if (!presenter.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * Up navigation goes through onBackPressed, so the presenter can intercept it as well. Every
     * item reports true.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    private fun showForeground() {
        foreground.visibility = View.VISIBLE
        foreground.alpha = 0f
        foreground.animate().alpha(1f).alpha(1f).setDuration(250).start()
    }

    private fun cancelAnimations() {
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }

    /**
     * Called only for premium rewards. The !! throws if any of the three drawables fails to load.
     */
    private fun setPackDrawables() {
        val bowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_daily_reward_premium_pack_bow)
        val topDrawable = ContextCompat.getDrawable(this, R.drawable.ic_daily_reward_premium_pack_top)
        val bottomDrawable = ContextCompat.getDrawable(this, R.drawable.ic_daily_reward_premium_pack_bottom)
        packView.setPackDrawable(
                bowDrawable!!,
                topDrawable!!,
                bottomDrawable!!
        )
    }

    /**
     * All values are in milliseconds and are used only by the shake loop in animateClaim.
     */
    companion object {
        private const val GIFT_ANIMATION_START_DELAY = 1000L
        private const val GIFT_ANIMATION_DURATION = 750L
        private const val GIFT_ANIMATION_STABLE_START_DELAY = 1250L
    }
}
