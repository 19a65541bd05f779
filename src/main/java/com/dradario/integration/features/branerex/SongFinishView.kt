/*
 * Shows the end-of-song result screen with a title, up to three animated stars, a score label, a
 * confetti burst, and restart, song-list, share and right-hand buttons. Construction inflates the
 * layout and injects both presenters. For the tutorial it points `presenter` at the tutorial
 * presenter, so every later call goes there. The host calls attachPresenter, then passes data
 * through setScoreAndRating and setListener, and the presenter answers through the
 * SongFinishContract methods such as setProgress, showCoins and showLoading. The restart and
 * song-list buttons start hidden and disabled, and become usable only when the last star animation
 * ends.
 */
package com.dradario.integration.features.branerex

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dradario.realdrum2free.R.anim as AnimResources
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import app.storage.loadResourceImage

import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.branerex.view.StarView

import integration.BannerListener as SongFinishListener

import javax.inject.Inject

import kotlin.math.floor

import nl.dionsegijn.konfetti.KonfettiView

import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import branerex.SongFinishContract
import branerex.SongFinishPresenter
import branerex.TutorialFinishPresenter

/**
 * isTutorial is read only during init, so the presenter swap happens once, at construction.
 */
class SongFinishView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, isTutorial: Boolean = false
) : ConstraintLayout(context, attrs, defStyleAttr), SongFinishContract {

    @Inject
    lateinit var presenter: SongFinishPresenter

    @Inject
    lateinit var tutorialPresenter: TutorialFinishPresenter

    /**
     * Resolved on first use, which has to come after the layout is inflated in init. NONE means
     * there is no locking, so reads belong on the main thread, like any other view access.
     */
    private val stars by lazy(LazyThreadSafetyMode.NONE) {
        listOf<StarView>(
            findViewById(IdRes.star1),
            findViewById(IdRes.star2),
            findViewById(IdRes.star3)
        )
    }
    private var confettiColors = arrayOf(
        Color.parseColor("#D7C023"), //Yellow
        Color.parseColor("#E35A5E"), //Pink
        Color.parseColor("#C0321B"), //Orange
        Color.parseColor("#2E85CE"), //Blue
        Color.parseColor("#31CD37"), //Green
        Color.parseColor("#FFE90A")  //Yellow
    )

    init {
        inflate(context, LayoutRes.view_song_finish, this)
        initComponent(isTutorial)
        val ivBackground = findViewById<ImageView>(IdRes.iv_background)
        val btnLeft = findViewById<Button>(IdRes.btn_left)
        val btnCentral = findViewById<Button>(IdRes.btn_central)
        val btnShare = findViewById<ImageButton>(IdRes.btn_share)

        ivBackground.loadResourceImage(DrawableIds.bg_pause_overlay)
        btnLeft.text = context.getString(StringRes.song_finish_button_restart)
        // Both buttons stay transparent here and are disabled below until animateButtonsIn runs,
        // so taps during the star animation do nothing.
        btnLeft.alpha = 0f
        btnLeft.setOnClickListener { presenter.onStart() }
        btnCentral.text = context.getString(StringRes.song_finish_button_song_list)
        btnCentral.alpha = 0f
        btnCentral.setOnClickListener { presenter.dismiss() }
        btnShare.setOnClickListener { presenter.onStop() }
        startConfetti()
        btnLeft.isEnabled = false
        btnCentral.isEnabled = false

        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
        // Back is handled only on key release, and the down event returns false. The view needs
        // the focus settings just above to receive key events at all.
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        presenter.dismiss()
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    }

    /**
     * Fades both buttons to full opacity over 500 ms and enables each one only in its end action,
     * so a button never takes clicks while it is still partly transparent.
     */
    private fun animateButtonsIn() {
        val btnLeft = findViewById<Button>(IdRes.btn_left)
        val btnCentral = findViewById<Button>(IdRes.btn_central)
        btnLeft.animate()
            .alpha(1f)
            .setDuration(500L)
            .withEndAction { btnLeft.isEnabled = true }
            .start()
        btnCentral.animate()
            .alpha(1f)
            .setDuration(500L)
            .withEndAction { btnCentral.isEnabled = true }
            .start()
    }

    override fun setTutorialSongTitle() {
        findViewById<TextView>(IdRes.tv_title).text = "Tutorial"
    }

    override fun setSongTitle(title: CharSequence) {
        findViewById<TextView>(IdRes.tv_title).text = title
    }

    /**
     * Progress counts stars: its integer part gives full stars and any fractional part adds one
     * half star.
     */
    override fun setProgress(progress: Float) {
        fillStars(stars, progress)
    }

    private fun showScoreLabel(score: Int) {
        val scoreLabel = findViewById<TextView>(IdRes.scoreLabel)
        scoreLabel.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, AnimResources.anim_show_left_to_right)
        scoreLabel.text = formatScore(score, context.getString(StringRes.song_finish_score))
        scoreLabel.startAnimation(animation)
    }

    /**
     * Resets every star, then fills floor(progress) stars and, if a fraction remains, one half
     * star after them. Star i animates after (i + 1) × 500 ms, and only the last star animated
     * gets the end callback that fades in the buttons and calls presenter.onReplay. Example: 2.5
     * gives full stars at 500 and 1000 ms and a half star at 1500 ms carrying the callback. With
     * 2.0, the callback sits on the second full star at 1000 ms. With 0, no star animates and no
     * callback runs.
     */
    private fun fillStars(views: List<StarView>, progress: Float) {
        views.forEach { starView -> starView.hideFilledStar() }

        val fullStars = floor(progress.toDouble()).toInt()
        val partialProgress = progress - fullStars

        for (i in 0 until fullStars) {
            views[i].setFilledStar(DrawableIds.ic_star_full_big)
            if (i == fullStars - 1 && partialProgress == 0f) {
                views[i].animateFilledStar((i + 1) * 500L, 500L) {
                    animateButtonsIn()
                    presenter.onReplay()
                }
            } else {
                views[i].animateFilledStar((i + 1) * 500L, 500L)
            }
        }

        if (partialProgress > 0) {
            views[fullStars].setFilledStar(DrawableIds.ic_star_half_big)
            views[fullStars].animateFilledStar((fullStars + 1) * 500L, 500L) {
                animateButtonsIn()
                presenter.onReplay()
            }
        }
    }

    /**
     * Bolds the trailing characters whose count equals the digits of score, which relies on the
     * format putting the number at the very end. Example: "Score: %d" with 120 gives "Score: 120",
     * and offsets 7 to 10 are bolded. EXCLUSIVE_INCLUSIVE lets text appended later take the bold
     * style too.
     */
    private fun formatScore(score: Int, format: String): CharSequence {
        val scoreString = String.format(format, score)
        val scoreNumber = score.toString()
        val scoreNumberStart = scoreString.length - scoreNumber.length
        val scoreNumberEnd = scoreString.length

        return SpannableString(scoreString).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                scoreNumberStart,
                scoreNumberEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * Holds the delayed confetti burst and is set only by startConfetti.
     */
    private var confettiAction: (() -> Unit)? = null
    private fun startConfetti() {
        val konfettiView = findViewById<KonfettiView>(IdRes.konfetti)
        confettiAction = {
            konfettiView.build()
                .addColors(*confettiColors.toIntArray())
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(
                    Size(12),
                    Size(16, 6f)
                )
                .setPosition(-50f, konfettiView.width + 50f, -50f, -50f)
                .streamFor(200, 1500L)
            confettiAction?.let { konfettiView.removeCallbacks(Runnable(it)) }
        }
        // The 500 ms delay lets a layout pass give the view its width before the burst reads it.
        confettiAction?.let { konfettiView.postDelayed(Runnable(it), 500) }
    }

    /**
     * Switches the right button to the subscription label and sends its taps to
     * presenter.setTitle. hideLoading switches it back to the next label, routed to
     * presenter.onFinish, and each call replaces the previous listener.
     */
    override fun showLoading() {
        val btnRight = findViewById<TextView>(IdRes.btn_right)
        btnRight.text = context.getString(StringRes.song_finish_button_subscription)
        btnRight.setOnClickListener { presenter.setTitle("song_finish") }

    }

    override fun hideLoading() {
        val btnRight = findViewById<TextView>(IdRes.btn_right)
        btnRight.text = context.getString(StringRes.song_finish_button_next)
        btnRight.setOnClickListener { presenter.onFinish() }
    }

    override fun showCoins(value: Int) {
        showScoreLabel(value)
    }

    fun initComponent(isTutorial: Boolean) {
        (context.applicationContext as? DradarioApplication)
            ?.integrationAppComponent
            ?.viewInjectorBuilder()
            ?.build()
            ?.injectSongFinishView(this)

        // In tutorial mode the field is swapped, so every listener above talks to the tutorial
        // presenter. If the application is not a DradarioApplication, injection is skipped and
        // reading these fields throws.
        if (isTutorial) {
            presenter = tutorialPresenter
        }
    }

    fun attachPresenter() {
        presenter.attachView(this)
    }

    fun detachPresenter() {
        presenter.detachView()
    }

    fun setListener(listener: SongFinishListener) {
        presenter.showResult(listener)
    }

    /**
     * The argument order differs from the presenter's: score moves from first to last.
     */
    fun setScoreAndRating(score: Float, fullScore: Int, rate: Int) {
        presenter.showStars(fullScore, rate, score)
    }

    companion object
}
