/*
 * Covers an activity's content view with a splash overlay: a bottom-cropped background image
 * loaded by Glide, with a looping Lottie loader centered on top. The overlay and the Lottie view
 * are built lazily on first use and then reused, so showOverlay and hideOverlay add and remove the
 * same view. Showing fades in and then starts the loader; hiding fades out, then stops the loader
 * and detaches the overlay.
 */
package ui.effects

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.dradario.realdrum2free.R
import app.storage.findContentView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.dradario.integration.util.ui.BottomCropImageView

internal class SplashLoader(private val activity: Activity) {

    private val lottieViewLazy by lazy { createLottieView(activity) }
    /**
     * Created on first access without synchronization, unlike the default lazy used for the Lottie
     * view above.
     */
    private val overlayLazy by lazy(mode = LazyThreadSafetyMode.NONE) { createOverlay(activity) }

    private fun createLottieView(context: Context): LottieAnimationView {
        val anim = LottieAnimationView(context).apply {
            setAnimation("lottie/drum_loader.json")
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        return anim
    }

    private fun createOverlay(context: Context): FrameLayout = FrameLayout(context).apply {
        BottomCropImageView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.splash_game_screen_bg))
            Glide.with(context).load(R.drawable.bg_game_splash).into(this)
        }.also { img ->
            val imagesLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val size = context.getDimensionPixelSize(R.dimen.game_loader_animation_width)
            val size2 = context.getDimensionPixelSize(R.dimen.game_loader_animation_height)
            val sublayoutParams = FrameLayout.LayoutParams(size, size2)
            sublayoutParams.gravity = Gravity.CENTER

            addView(img, imagesLayoutParams)
            addView(getLottieView(), sublayoutParams)
        }
    }

    /**
     * Truncates the float dimension, so 47.9 px becomes 47, whereas
     * Resources.getDimensionPixelSize would round it.
     */
    private fun Context.getDimensionPixelSize(dimenRes: Int): Int {
        return resources.getDimension(dimenRes).toInt()
    }

    private fun getLottieView() = lottieViewLazy

    private fun getOverlay() = overlayLazy

    private fun getActivityContentView(): ViewGroup? = activity.findContentView()

    fun hideOverlay() {
        getOverlay().animate().alpha(0f).withEndAction {
            getLottieView().cancelAnimation()
            getActivityContentView()?.removeView(getOverlay())

        }.start()
    }


    fun showOverlay() {
        // An attached overlay is already shown, so a second call returns without adding the view
        // twice.
        if (getOverlay().parent != null) return

        getOverlay().apply {
            alpha = 0f
            // Clickable and focusable so touches and focus stop at the overlay instead of reaching
            // the content below.
            isClickable = true
            isFocusable = true
        }
        // Without a content view nothing is added and no fade-in runs.
        getActivityContentView()?.addView(getOverlay()) ?: return

        getOverlay().animate().alpha(1f).withEndAction {
            getLottieView().playAnimation()
        }.start()
    }
}
