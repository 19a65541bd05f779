/*
 * Shows a card with a two-line title, a reward button and a pointer image that can sit on any edge
 * of the card. The init block inflates the content and sets the title. anchorTo works out six
 * candidate spots around a target view and takes the first one that fits inside the activity's
 * content view below the action bar. It then moves the card there and calls setPointerPosition so
 * the pointer faces the target. Both placement methods read the laid-out sizes of the card and
 * pointer, so they only give useful results after layout.
 */
package com.dradario.realdrum.features.dailyrewards.view

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.storage.dpToPx
import app.storage.findContentView
import com.dradario.realdrum2free.R

class RewardedTipView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attributeSet, defStyle) {

    interface RewardClickListener {
        fun onClick()
    }

    enum class TipPosition {
        TOP, LEFT, BOTTOM,
        RIGHT, TOP_LEFT, BOTTOM_LEFT
    }


    /**
     * Gap kept between the pointer and the card's left or right edge in the top and bottom
     * placements, converted from 24 dp to pixels.
     */
    private val pointerMargin: Float = context.dpToPx(24F)

    init {
        // Clipping is off because setPointerPosition puts the pointer outside the card's bounds,
        // at y = height below it or at a negative y above it, where clipping would hide it.
        clipChildren = false
        clipToPadding = false
        clipToOutline = false
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.view_reward_tip, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.rhino))

        findViewById<TextView>(R.id.tv_title).text = buildTitleText()
    }

    private fun buildTitleText(): SpannableString {
        val watch = context.getString(R.string.daily_rewards_ad_tip_watch)
        val nextDay = context.getString(R.string.daily_rewards_ad_tip_next_day)
        val text = "$watch\n$nextDay"

        // The second line is shown in bold
        return SpannableString(text).apply {
            // The bold span starts one past the first newline and runs to the end, so it covers
            // the second string; if that string is empty, the range is empty.
            setSpan(StyleSpan(Typeface.BOLD), text.indexOf('\n') + 1, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    /**
     * Vertical extent of card plus pointer: side placements put the pointer beside the card, so
     * only the card's height counts, while the other placements add the pointer's height.
     */
    private fun getTipHeight(position: TipPosition): Int {
        return when(position) {
            TipPosition.LEFT, TipPosition.RIGHT -> height
            else -> findViewById<View>(R.id.iv_tip_pointer).height + height
        }
    }

    /**
     * Side placements turn the pointer a quarter turn, so its unrotated height becomes horizontal
     * extent and is added to the card width.
     */
    private fun getTipWidth(position: TipPosition): Int {
        return when(position) {
            TipPosition.LEFT, TipPosition.RIGHT -> width + findViewById<View>(R.id.iv_tip_pointer).height
            else -> width
        }
    }

    /**
     * Restores the rotation and the centered pivot so that a previous side placement, which moves
     * the pivot to the corner, does not carry into the next placement.
     */
    private fun resetPointerTransform() {
        val view = findViewById<View>(R.id.iv_tip_pointer)
        view.rotation = 0F
        view.pivotX = view.width / 2F
        view.pivotY = view.height / 2F
    }

    fun setPointerPosition(position: TipPosition) {
        resetPointerTransform()
        val view = findViewById<ImageView>(R.id.iv_tip_pointer)
        when (position) {
            // TOP means the card sits above the target: the pointer hangs below the card's bottom
            // edge, pointerMargin in from the right, turned 180° to point down.
            TipPosition.TOP -> {
                view.x = width - view.width - pointerMargin
                view.y = height.toFloat()
                view.rotation = 180F
            }
            // BOTTOM puts the unrotated pointer just above the card's top edge.
            TipPosition.BOTTOM -> {
                view.x = width - view.width - pointerMargin
                view.y = -view.height.toFloat()
            }
            TipPosition.LEFT -> {
                // Rotating 90° about the top-left corner swings the pointer left by its height and
                // down by its width. So x = width + height lands it against the card's right edge,
                // and y = (height - pointer width) / 2 centers it.
                view.x = width + view.height.toFloat()
                view.y = (height - view.width) / 2F
                view.pivotX = 0F
                view.pivotY = 0F
                view.rotation = 90F
            }
            TipPosition.RIGHT -> {
                // A -90° turn about the top-left corner swings the image right by its height and
                // up by its width, so x = -height ends it at the card's left edge. With card
                // height 100 and pointer width 40, y = 70 and the pointer spans 30 to 70.
                view.x = -view.height.toFloat()
                view.y = (height + view.width) / 2F
                view.pivotX = 0F
                view.pivotY = 0F
                view.rotation = -90F
            }
            TipPosition.TOP_LEFT -> {
                // The left variants mirror TOP and BOTTOM, with the pointer pointerMargin in from
                // the card's left edge.
                view.x = pointerMargin
                view.y = height.toFloat()
                view.rotation = 180F
            }
            TipPosition.BOTTOM_LEFT -> {
                view.x = pointerMargin
                view.y = -view.height.toFloat()
            }
        }
    }

    // Places the tip beside the given view on the first side where it fits on screen
    fun anchorTo(view: View) {
        val rect = Rect()
        // Target bounds are the visible part of the target in global coordinates, and the chosen
        // values are assigned straight to this card's x and y.
        view.getGlobalVisibleRect(rect)
        val pointer = findViewById<View>(R.id.iv_tip_pointer)

        // Top and bottom candidates line up the pointer's center with the target's center. In TOP
        // the pointer center lies at width - pointer width / 2 - pointerMargin inside the card, so
        // the card's x is centerX minus that. Here pointer.width / 2 is integer division.
        val topRight = PointF((rect.centerX() - width + pointer.width / 2 + pointerMargin), rect.top - height.toFloat() - pointer.height)
        val topLeft = PointF(rect.centerX() - pointer.width / 2 - pointerMargin, rect.top - height.toFloat() - pointer.height)
        // Below-target candidates add the view's full height to the visible rect's top, plus room
        // for the pointer.
        val bottomLeft = PointF(rect.centerX() - pointer.width / 2 - pointerMargin, rect.top + view.height.toFloat() + pointer.height)
        val bottomRight = PointF(rect.centerX() - width + pointer.width / 2 + pointerMargin, rect.top + view.height.toFloat() + pointer.height)
        // Side candidates center the card vertically on the target and leave a gap of the
        // pointer's height for the rotated pointer.
        val left = PointF(rect.left - width.toFloat() - pointer.height, rect.centerY() - height / 2F)
        val right = PointF(rect.right.toFloat() + pointer.height, rect.centerY() - height / 2F)

        var point: Pair<PointF, TipPosition>? = null

        // Array order is the order of preference: above on the right, above on the left, below,
        // below on the left, then left and right.
        val tipPositions = arrayOf<Pair<PointF, TipPosition>>(
            topRight to TipPosition.TOP,
            topLeft to TipPosition.TOP_LEFT,
            bottomRight to TipPosition.BOTTOM,
            bottomLeft to TipPosition.BOTTOM_LEFT,
            left to TipPosition.LEFT,
            right to TipPosition.RIGHT
        )

        for (arrayIndex in 0..5) {
            val candidate = tipPositions[arrayIndex]
            // The cast throws unless the context is an AppCompatActivity; with no content view,
            // the width and height are 0, so no candidate can fit.
            val root = (context as AppCompatActivity).findContentView()
            val actionBarHeight = (context as AppCompatActivity).supportActionBar?.height ?: 0
            val rootWidth = root?.width ?: 0
            val rootHeight = root?.height ?: 0

            // A candidate fits only when its right and bottom extents stay inside the content view
            // and its origin is right of 0 and below the action bar height.
            if (candidate.first.x + getTipWidth(candidate.second) < rootWidth && candidate.first.y + getTipHeight(candidate.second) < rootHeight && candidate.first.x > 0 && candidate.first.y > actionBarHeight) {
                point = candidate
                break
            }
        }

        // If nothing fits, the card keeps its previous position and pointer.
        val anchor = point ?: return
        x = anchor.first.x
        y = anchor.first.y
        setPointerPosition(anchor.second)
    }

    fun setOnClickListener(listener: RewardClickListener) {
        // Only the reward button inside the card forwards clicks; this overload does not change
        // the card's own click listener.
        findViewById<View>(R.id.btn_get_reward).setOnClickListener { listener.onClick() }
    }
}
