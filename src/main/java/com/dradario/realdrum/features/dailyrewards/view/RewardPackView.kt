/*
 * Plays a reward-pack reveal: the bow, top and bottom images fly from a source view's on-screen
 * rectangle to a target point, confetti bursts, and the pack comes apart to uncover a vinyl.
 * Control passes through animation end callbacks in a fixed chain: startReveal, then resetVinyl,
 * fireConfetti and playPackOpenAnimation; the bow's end starts dropBottomPack, pulseVinyl and
 * flyAwayTop; the pulse's end starts spinVinylLights; the lights' end starts showTitle and
 * showClaimButton. A claim click runs finishReveal, which shrinks the whole view back onto the
 * source rectangle and then runs the end action. stackHeight, set once in a posted init block,
 * feeds the part-position helpers, and targetRect carries the source bounds from startReveal to
 * finishReveal.
 */
package com.dradario.realdrum.features.dailyrewards.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.storage.dpToPx
import ui.effects.OnceEndAnimatorListener
import com.dradario.realdrum2free.R
import com.google.android.material.button.MaterialButton
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * Part sizes and stackHeight are set in a block posted from init, so until that block runs,
 * positions computed from them use zero.
 */
class RewardPackView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object

    /**
     * Called from the claim button's click handler, just before finishReveal starts.
     */
    interface ClaimClickListener {
        fun onClaimClick()
    }

    private val bowView = ImageView(context)
    private val topView = ImageView(context)
    private val bottomView = ImageView(context)
    private val vinylView = ImageView(context)
    private val vinylLightView1 = ImageView(context)
    private val vinylLightView2 = ImageView(context)
    /**
     * Added only by showClaimButton and removed again by finishReveal, so its parent tells whether
     * it is on screen.
     */
    private val claimButton: AppCompatButton = MaterialButton(context, attributeSet)
    private val titleView = TextView(context)
    private val confettiView = KonfettiView(context)

    /**
     * Only these three parts are scaled to fit the stack; the vinyl and lights are sized later
     * from the bottom part and the vinyl.
     */
    private val packViews = arrayOf(bowView, topView, bottomView)
    /**
     * After the posted block runs, this holds 60% of the view height minus the scaled top height,
     * e.g. 1000 px tall and a 150 px top give 600 - 150 = 450.
     */
    private var stackHeight: Float = 0f
    private var maxPackWidth: Float = 0f
    /**
     * Only SONG makes finishReveal add three full turns of rotation.
     */
    private var rewardCategory = RewardItem.RewardType.SONG

    private val confettiColors = arrayOf(Color.parseColor("#D7C023"), Color.parseColor("#E35A5E"), Color.parseColor("#C0321B"), Color.parseColor("#2E85CE"), Color.parseColor("#31CD37"), Color.parseColor("#FFE90A"))

    /**
     * Filled in startReveal with the source view's global visible rectangle and read again in
     * finishReveal as the destination.
     */
    private val targetRect = Rect()
    private var claimListener: ClaimClickListener? = null
    /**
     * Runs when finishReveal's move-and-shrink animation ends.
     */
    private var endAction: (() -> Unit)? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        val bowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_reward_pack_bow)
        val topDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_reward_pack_top)
        val bottomDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_reward_pack_bottom)
        val vinylDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vinyl_big)
        val vinylLight1 = ContextCompat.getDrawable(context, R.drawable.ic_vinyl_light_1)
        val vinylLight2 = ContextCompat.getDrawable(context, R.drawable.ic_vinyl_light_2)

        bowView.setImageDrawable(bowDrawable)
        topView.setImageDrawable(topDrawable)
        bottomView.setImageDrawable(bottomDrawable)
        vinylView.setImageDrawable(vinylDrawable)
        vinylLightView1.setImageDrawable(vinylLight1)
        vinylLightView2.setImageDrawable(vinylLight2)

        claimButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.squash))
        claimButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.east_bay)))

        // Children added later draw on top, so confetti sits behind everything, the lights behind
        // the vinyl, and the pack parts cover the vinyl until they move away.
        addView(confettiView)
        addView(vinylLightView1)
        addView(vinylLightView2)
        addView(vinylView)
        addView(bowView)
        addView(bottomView)
        addView(topView)

        // Scale the pack parts so that the stacked pack takes 60% of the view height
        post {
            // The posted block runs after this view has been measured, so height and width hold
            // real sizes here.
            stackHeight = ((height * 0.6f))

            var totalOriginHeight = 0

            for (img in packViews) {
                totalOriginHeight += img.drawable.intrinsicHeight
            }

            // One scale for all parts keeps their proportions, e.g. intrinsic heights 100 + 200 +
            // 300 = 600 against a 300 px stack give 0.5, halving every width and height.
            val resultingScaleDown = stackHeight / totalOriginHeight

            for (img in packViews) {
                maxPackWidth = maxOf(maxPackWidth, img.drawable.intrinsicWidth * resultingScaleDown)
                img.layoutParams.width = (img.drawable.intrinsicWidth * resultingScaleDown).toInt()
                img.layoutParams.height = (img.drawable.intrinsicHeight * resultingScaleDown).toInt()
                // Uses the new layout width because the child's own width is not updated until the
                // requested layout runs.
                img.x = width / 2f - img.layoutParams.width / 2f
                img.requestLayout()
            }

            stackHeight -= topView.layoutParams.height.toFloat()
        }

        // Stays hidden until startReveal makes it visible.
        visibility = View.INVISIBLE
    }

    /**
     * Sizes come from intrinsic sizes read once in the posted init block, so drawables set after
     * it runs keep the earlier sizes.
     */
    fun setPackDrawable(bowDrawable: Drawable, topDrawable: Drawable, bottomDrawable: Drawable) {
        bowView.setImageDrawable(bowDrawable)
        topView.setImageDrawable(topDrawable)
        bottomView.setImageDrawable(bottomDrawable)
    }

    fun setVinylDrawable(vinylDrawable: Drawable) {
        vinylView.setImageDrawable(vinylDrawable)
    }

    fun setClaimClickListener(listener: ClaimClickListener?) {
        claimListener = listener
    }

    fun setEndAction(action: () -> Unit) {
        endAction = action
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * The parts start around the center of view's visible rectangle and move to targetX and
     * targetY; the view's transform is reset first so a repeated reveal starts from the same
     * place.
     */
    fun startReveal(view: View, targetX: Float, targetY: Float, type: RewardItem.RewardType, onConfettiStarted: () -> Unit, onConfettiEnded: () -> Unit) {
        rewardCategory = type
        view.getGlobalVisibleRect(targetRect)

        scaleX = 1f
        scaleY = 1f
        rotation = 0f
        x = 0f
        y = 0f

        vinylLightView1.visibility = View.INVISIBLE
        vinylLightView2.visibility = View.INVISIBLE
        vinylView.visibility = View.INVISIBLE

        visibility = View.VISIBLE

        val particles = createParticles(PointF(targetRect.centerX().toFloat(), targetRect.centerY().toFloat()))

        // X follows progress directly while Y follows this curve, which lags early, so the parts
        // travel in an arc; e.g. at progress 0.5 Y has covered only about 13% of its distance.
        val progressInterpolator = PathInterpolator(0.8f, 0f)
        val animation = ValueAnimator.ofFloat(0f, 1f)
        animation.duration = 600
        animation.interpolator = AccelerateInterpolator(2f)

        animation.addUpdateListener {
            val progress = animation.animatedValue as Float

            for (particle in particles) {
                val appliedYProgress = progressInterpolator.getInterpolation(progress)

                val currX = particle.start.x + (targetX - particle.start.x) * progress
                val currY = particle.start.y + (targetY - particle.start.y) * appliedYProgress

                particle.applyScale(progress)
                particle.moveTo(PointF(currX, currY))
                particle.applyAlpha(progress)
                // Tilt eases from 45 degrees at the start to 0 on landing, while scale and alpha
                // grow from 0 to 1.
                particle.applyRotation((1 - progress) * 45f)
            }

            // The last frame reports the end value 1f, so these steps start once, when the parts
            // land.
            if (progress == 1f) {
                resetVinyl()
                fireConfetti(PointF(targetX, targetY))
                playPackOpenAnimation(onConfettiEnded)
                onConfettiStarted.invoke()
                // This 1.2 scale on the whole view is replaced by the absolute scale set in
                // finishReveal.
                animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            }
        }
        animation.start()
    }

    private fun playPackOpenAnimation(onEnd: () -> Unit) {
        val animCombined = AnimatorSet()

        // Pivot at the bottom center makes the bow shrink toward where it sits on the pack.
        bowView.pivotX = (bowView.width / 2f)
        bowView.pivotY = (bowView.height.toFloat())

        val scaleXbow = ObjectAnimator.ofFloat(bowView, "scaleX", 1f, 0.8f, 1.3f, 0f)
        val scaleYbow = ObjectAnimator.ofFloat(bowView, "scaleY", 1f, 0.8f, 1.3f, 0f)
        val alphaBow = ObjectAnimator.ofFloat(bowView, "alpha", 1f, 1f, 0.5f, 0f)

        animCombined.play(scaleXbow).with(scaleYbow).with(alphaBow)
        // The bow holds for 1200 ms after landing, then pulses and vanishes over 500 ms.
        animCombined.startDelay = 1200
        animCombined.duration = 500

        animCombined.start()

        animCombined.addListener(object : OnceEndAnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                dropBottomPack()
                pulseVinyl(800)
                flyAwayTop()
                onEnd()
            }
        })
    }

    /**
     * Puts the vinyl exactly over the bottom part's bounds; the pack parts drawn above it hide it
     * until they move away.
     */
    private fun resetVinyl() {
        vinylView.x = bottomView.x
        vinylView.y = bottomView.y

        val layoutParams = vinylView.layoutParams
        layoutParams.height = bottomView.height
        layoutParams.width = bottomView.width

        vinylView.visibility = View.VISIBLE

        vinylView.requestLayout()
    }

    // Single burst of confetti from the given point
    private fun fireConfetti(origin: PointF) {
        // A single burst of 100 pieces at the landing point, each living 1500 ms.
        confettiView.build()
            .addColors(*confettiColors.toIntArray())
            .setDirection(360.0, 0.0)
            .setSpeed(5f, 15f)
            .setFadeOutEnabled(false)
            .setTimeToLive(1500L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(12), Size(16, 6f))
            .setPosition(origin.x, origin.y)
            .burst(100)
    }

    private fun dropBottomPack() {
        val dropDown = AnimatorSet()

        // With three keyframes over 1000 ms, alpha and rotation hold for the first 500 ms and
        // change only in the second half, while the fall spans the whole second.
        val bottomPackAlphaAnimation = ObjectAnimator.ofFloat(bottomView, "alpha", 1f, 1f, 0f)
        val bottomPackRotationAnimation = ObjectAnimator.ofFloat(bottomView, "rotation", 0f, 0f, -45f)
        // Moves down by this view's full height, past the bottom edge.
        val bottomPackFall = ObjectAnimator.ofFloat(bottomView, "translationY", height.toFloat())

        dropDown.duration = 1000
        dropDown.play(bottomPackAlphaAnimation).with(bottomPackRotationAnimation).with(bottomPackFall)
        dropDown.start()
    }

    /**
     * Two lights three times the vinyl's size turn in opposite directions for 2500 ms and fade
     * over the last 200 ms, since 2300 + 200 = 2500.
     */
    private fun spinVinylLights() {
        scaleToVinyl(vinylLightView1)
        scaleToVinyl(vinylLightView2)

        vinylLightView1.alpha = 1f
        vinylLightView2.alpha = 1f

        vinylLightView1.visibility = View.VISIBLE
        vinylLightView2.visibility = View.VISIBLE

        val lightsFadeOut = AnimatorSet()

        // Only this light's end action brings in the title and button, so they appear as the
        // lights finish.
        vinylLightView1.animate()
            .rotationBy(180f)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                showTitle()
                showClaimButton()
            }
            .setDuration(2500)
            .start()

        vinylLightView2.animate()
            .rotationBy(-180f)
            .setInterpolator(LinearInterpolator())
            .setDuration(2500)
            .start()

        val light1fadeOut = ObjectAnimator.ofFloat(vinylLightView1, "alpha", 0f)
        val light2fadeOut = ObjectAnimator.ofFloat(vinylLightView2, "alpha", 0f)

        lightsFadeOut.duration = 200
        lightsFadeOut.interpolator = LinearInterpolator()
        lightsFadeOut.startDelay = 2300
        lightsFadeOut.play(light1fadeOut).with(light2fadeOut)

        lightsFadeOut.start()
    }

    private fun flyAwayTop() {
        // Sends the top part to this view's top-left corner while fading and tilting it.
        topView.animate()
            .x(0f)
            .y(0f)
            .alpha(0f)
            .rotation(-45f)
            .setDuration(1000)
            .start()
    }

    /**
     * Called with 800 ms from the bow's end, so the lights start 800 + 500 = 1300 ms after the bow
     * disappears.
     */
    private fun pulseVinyl(startDelay: Long) {
        val pulseAnimation = AnimatorSet()

        val scaleXvinyl = ObjectAnimator.ofFloat(vinylView, "scaleX", 1f, 1.2f, 0.8f, 1f)
        val scaleYvinyl = ObjectAnimator.ofFloat(vinylView, "scaleY", 1f, 1.2f, 0.8f, 1f)

        scaleXvinyl.addUpdateListener {
            // The keyframes are 1, 1.2, 0.8, 1, so the value is 1f at the start too; the fraction
            // is 1f only at the end.
            // The parent checks in showTitle and showClaimButton keep a repeated call from adding
            // views twice.
            if (scaleXvinyl.animatedFraction == 1f) {
                spinVinylLights()
            }
        }

        scaleXvinyl.duration = 500
        scaleYvinyl.duration = 500

        pulseAnimation.play(scaleXvinyl).with(scaleYvinyl)
        pulseAnimation.startDelay = startDelay
        pulseAnimation.start()
    }

    private fun finishReveal() {
        // Pivot on the vinyl's center so the shrink and spin happen around the vinyl.
        pivotX = vinylView.x + vinylView.width / 2f
        pivotY = vinylView.y + vinylView.height / 2f

        removeView(claimButton)
        removeView(titleView)

        // The scale is absolute, so it replaces the scale set when the flight ends. For example, a
        // 100 px target and a 200 px vinyl give 100 / 200 = 0.5. The smaller of the two axes is
        // used so the vinyl fits inside the target.
        val targetScaleX = targetRect.width() / vinylView.width.toFloat()
        val targetScaleY = targetRect.height() / vinylView.height.toFloat()

        // x and y place the view's unscaled center on the target rectangle's center.
        val animator = animate()
            .x(targetRect.centerX() - width / 2f)
            .y(targetRect.centerY() - height / 2f)
            .scaleX(minOf(targetScaleX, targetScaleY))
            .scaleY(minOf(targetScaleX, targetScaleY))
            .setDuration(1500)
            .withEndAction { endAction?.invoke() }

        if (rewardCategory == RewardItem.RewardType.SONG) {
            // 1080 degrees is three full turns.
            animator.rotationBy(1080f)
        }

        animator.start()
    }

    /**
     * Makes the light three times the vinyl's size and centers it on the vinyl, e.g. a 200 px
     * vinyl at x = 100 gives a 600 px light at x = 200 - 300 = -100.
     */
    private fun scaleToVinyl(view: View) {
        val lightParams = view.layoutParams

        lightParams.width = (vinylView.width * 3f).toInt()
        lightParams.height = (vinylView.height * 3f).toInt()

        val vinylCenterX = vinylView.x + vinylView.width / 2f
        val vinylCenterY = vinylView.y + vinylView.height / 2f

        view.x = vinylCenterX - (lightParams.width / 2f)
        view.y = vinylCenterY - (lightParams.height / 2f)

        view.requestLayout()
    }

    private fun showClaimButton() {
        // Returns early if the button is already shown, so repeated calls do nothing.
        if (claimButton.parent != null) {
            return
        }

        addView(claimButton)

        claimButton.alpha = 0f
        claimButton.text = resources.getString(R.string.daily_rewards_claim)
        // Makes the button at least as wide as the vinyl.
        claimButton.minWidth = vinylView.width

        val claimParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        claimButton.layoutParams = claimParams
        claimButton.requestLayout()

        claimButton.setOnClickListener {
            claimListener?.onClaimClick()
            finishReveal()
        }

        // Positioned after layout, once the button's measured width is known, centered under the
        // vinyl with a 12 dp gap, then faded in.
        claimButton.post {
            val claimY = vinylView.y + vinylView.height + context.dpToPx(12f)
            val claimX = vinylView.x + vinylView.width / 2f - claimButton.width / 2f
            claimButton.x = claimX
            claimButton.y = claimY
            claimButton.animate().alpha(1f).setDuration(150).start()
        }
    }

    private fun showTitle() {
        // Returns early if the title is already shown, so repeated calls do nothing.
        if (titleView.parent != null) {
            return
        }

        addView(titleView)

        TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_AppCompat_Headline)
        titleView.alpha = 0f
        titleView.setTextColor(Color.WHITE)

        val titleParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleView.layoutParams = titleParams
        titleView.requestLayout()

        // Positioned after layout so the measured width can center it over the vinyl, 50 dp above
        // its top.
        titleView.post {
            val titleX = vinylView.x + vinylView.width / 2f - titleView.width / 2f
            val titleY = vinylView.y - context.dpToPx(50f)
            titleView.x = titleX
            titleView.y = titleY
            titleView.animate().alpha(1f).setDuration(300).start()
        }
    }

    /**
     * Drives one pack-part image; moveTo turns a point through getCorrectPos into the image's
     * top-left position.
     */
    class ConfettiParticle(private val view: ImageView, val start: PointF, private val getCorrectPos: (PointF) -> PointF) {
        fun applyScale(scale: Float) {
            view.scaleX = scale
            view.scaleY = scale
        }

        fun moveTo(point: PointF) {
            val corrected = getCorrectPos.invoke(point)
            view.x = corrected.x
            view.y = corrected.y
        }

        fun applyAlpha(alpha: Float) {
            view.alpha = alpha
        }

        fun applyRotation(rotation: Float) {
            view.rotation = rotation
        }
    }

    /**
     * Start points offset each part from the source center, and each position function maps a
     * point to that part's top-left corner so the parts stay stacked as they move.
     */
    private fun createParticles(targetPos: PointF): List<ConfettiParticle> {
        return listOf(
            ConfettiParticle(bowView, PointF(targetPos.x + 50, targetPos.y + (stackHeight / 2)), { point ->
                bowPosFor(point)
            }),
            ConfettiParticle(topView, PointF(targetPos.x + 25, targetPos.y), { point ->
                topPosFor(point)
            }),
            ConfettiParticle(bottomView, targetPos, { point ->
                bottomPosFor(point)
            })
        )
    }

    /**
     * Centers the bow horizontally and lifts it by half the stack, e.g. point (500, 800), bow
     * width 100 and stackHeight 450 give (450, 575).
     */
    private fun bowPosFor(point: PointF): PointF {
        return PointF(
            point.x - (bowView.width / 2f),
            point.y - (stackHeight / 2f)
        )
    }

    /**
     * Same vertical formula as the bottom part, e.g. y 800, stackHeight 450 and bottom height 200
     * give 800 + 225 - 200 = 825.
     */
    private fun topPosFor(point: PointF): PointF {
        return PointF(
            point.x - (topView.width / 2f),
            point.y + (stackHeight / 2f) - (bottomView.height)
        )
    }

    /**
     * Shares the top part's Y, so the top, drawn above the bottom part, covers it at the same
     * height.
     */
    private fun bottomPosFor(point: PointF): PointF {
        return PointF(
            point.x - (bottomView.width / 2f),
            point.y + (stackHeight / 2f) - (bottomView.height)
        )
    }
}
