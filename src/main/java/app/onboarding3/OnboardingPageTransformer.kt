/*
 * Fades and shifts onboarding pages while a ViewPager scrolls. The whole page fades with the
 * square root of its distance from the centre and is invisible more than one page away. Within
 * half a page of the centre, named child views also get an extra horizontal shift and a faster
 * linear fade. Negative positions, for a page leaving, use the fade-out helper. Positive
 * positions, for a page entering, use the fade-in helper with a larger factor per view. Beyond
 * ±0.5, child views keep whatever translation and alpha they were last given.
 */
package app.onboarding3

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.dradario.realdrum2free.R

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

class OnboardingPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val absPos = abs(position)
        if (absPos <= 1f) {
            // The square root makes alpha drop quickly near the centre: position ±0.25 gives alpha
            // 0.5, and ±1 gives 0.
            page.alpha = 1 - sqrt(absPos)
        } else {
            page.alpha = 0f
        }
        when {
            position >= -0.5f && position < 0.0f -> {
                page.findViewById<View>(R.id.tv_title)?.applyParallaxFadeOut(page.width, position, factor = 1.2f)
                page.findViewById<View>(R.id.tv_description)?.applyParallaxFadeOut(page.width, position)
                // This block is shifted by its own width, not by the page width.
                page.findViewById<View>(R.id.container_purchase_description)?.let { it.applyParallaxFadeOut(it.width, position) }
                page.findViewById<View>(R.id.tv_get_it_now)?.applyParallaxFadeOut(page.width, position)
                page.findViewById<View>(R.id.tv_proceed_with_basic)?.applyParallaxFadeOut(page.width, position)
                page.findViewById<View>(R.id.tv_first_trial_subtitle)?.applyParallaxFadeOut(page.width, position)
                page.findViewById<View>(R.id.tv_second_trial_subtitle)?.applyParallaxFadeOut(page.width, position)
                page.findViewById<View>(R.id.shimmer_layout)?.applyParallaxFadeOut(page.width, position)
                page.findViewById<View>(R.id.toggle_container)?.applyParallaxFadeOut(page.width, position)
                page.findViewById<View>(R.id.cl_subscriptions_container)?.applyParallaxFadeOut(page.width, position)
            }
            position in 0.0f..0.5f -> {
                // The title's position is delayed by 0.1, so it starts moving after the other
                // views. At position 0.3 it uses 0.2, which gives alpha 0.6 and a shift of 0.36
                // page widths.
                page.findViewById<View>(R.id.tv_title)?.applyParallaxFadeIn(page.width, max(0f, position - 0.1f), factor = 1.8f)
                page.findViewById<View>(R.id.tv_description)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.tv_get_it_now)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.tv_proceed_with_basic)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.tv_first_trial_subtitle)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.tv_second_trial_subtitle)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.shimmer_layout)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.toggle_container)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
                page.findViewById<View>(R.id.cl_subscriptions_container)?.applyParallaxFadeIn(page.width, position, factor = 2.2f)
            }
        }
    }

    /**
     * Alpha reaches 0 at position -0.5, the edge of the fade-out branch. For example, -0.25 gives
     * alpha 0.5 and a shift of -0.25·width·factor.
     */
    private fun View.applyParallaxFadeOut(
        width: Int,
        position: Float,
        factor: Float = 1f
    ) {
        this.translationX = width * position * factor
        this.alpha = 1 - 2 * abs(position)
    }

    /**
     * Expects a position in 0..0.5, so alpha runs from 1 down to 0. Unlike the fade-out helper, it
     * uses the position as it is, without abs.
     */
    private fun View.applyParallaxFadeIn(
        width: Int,
        position: Float,
        factor: Float = 1f
    ) {
        this.translationX = width * position * factor
        this.alpha = 1 - 2 * position
    }

}
