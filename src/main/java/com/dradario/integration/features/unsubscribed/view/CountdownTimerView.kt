/*
 * Draws a running countdown as four rounded blocks (hours, minutes, seconds and a two-digit part
 * of the leftover milliseconds) with colons in the gaps between them. The time shown is computed
 * on every frame from the wall clock: remainingAtStart minus the time since start(). pause()
 * stores the reduced remainder so that the next start() carries on from it. While time remains,
 * onDraw keeps invalidating itself, which drives a continuous animation in which the seconds digit
 * slides down and the next lower value slides in from above. Gradient rectangles are laid over the
 * seconds block to fade the moving digits at its edges. When the count reaches zero,
 * TimerEndListener is called once.
 */
package com.dradario.integration.features.unsubscribed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.dradario.realdrum2free.R.styleable as StyleableRes
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Timer countdown view, that measures its time by the diff of real time.
 * When inflated from XML it is counting 60 minutes by default, but you can specify duration by setting [R.attr.durationMinutes]
 */
class CountdownTimerView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    interface TimerEndListener {
        fun onTimerEnd()
    }


    /**
     * All bits set, which is opaque white in ARGB.
     */
    private val textColor = -0x1

    private val bgColor = Color.rgb(43, 43, 43)

    val paint = Paint()

    /**
     * Duration of the countdown in millis
     */
    private val durationMillis: Long

    /**
     * Width of a single background block.
     */
    private val digitWidth: Float

    /**
     * Spacing between backgrounds.
     */
    private val digitSpacing: Float

    /**
     * Radius of the separate background blocks.
     */
    private val cornerRadius: Float

    /**
     * Real time in millis when the countdown were started.
     */
    private var startTime: Long = 0L

    /**
     * Remaining time when the [start] were called, will be used to count the real time diff.
     */
    private var remainingAtStart: Long

    /**
     * Remaining time in millis.
     */
    private var remainingMillis: Long

    /**
     * Width, that is occupied by the two digits, horizontal offset of the text will be
     * diff between this width and the [digitWidth].
     */
    private val digitTextWidth: Float

    /**
     * Height of the text.
     */
    private val textHeight: Float

    /**
     * Width of the colon symbol on the screen.
     */
    private val colonWidth: Float

    /**
     * Baseline of the text.
     */
    private var textBaseline: Float = height.toFloat()

    /**
     * Called from onDraw the first time the remaining time is zero.
     */
    var timerEndListener: TimerEndListener? = null

    /**
     * Gradient in the header of countdown.
     */
    private var topRect: Rect = Rect()
    private var bottomRect: Rect = Rect()

    private var topGradient: LinearGradient
    private var bottomGradient: LinearGradient

    /**
     * Never cleared here, so the listener fires at most once per instance.
     */
    private var finished: Boolean = false

    init {
        // 38 dp in pixels; at density 2 this is 76 px.
        val defaultTextSize = 38 * resources.displayMetrics.density
        if (attributeSet == null) {
            // Built in code, the view counts 60000 ms and has zero-sized blocks.
            durationMillis = 60000L
            digitWidth = 0f
            digitSpacing = 0f
            cornerRadius = 0f

            paint.textSize = defaultTextSize
        } else {
            context.obtainStyledAttributes(attributeSet, StyleableRes.CountdownTimerView).run {
                // The attribute is in minutes; the default of 60 gives 60 × 60 × 1000 = 3,600,000
                // ms.
                durationMillis =
                        getInt(StyleableRes.CountdownTimerView_durationMinutes, 60) * 60 * 1000L
                digitWidth = getDimension(StyleableRes.CountdownTimerView_digitBgWidth, 0f)
                digitSpacing = getDimension(StyleableRes.CountdownTimerView_digitBgSpacing, 0f)
                cornerRadius =
                        getDimension(StyleableRes.CountdownTimerView_digitBgCornerRadius, 0f)
                paint.textSize =
                        getDimension(StyleableRes.CountdownTimerView_textSize, defaultTextSize)
                recycle()
            }
        }

        remainingMillis = durationMillis
        remainingAtStart = durationMillis

        paint.apply {
            style = Paint.Style.FILL
            typeface = Typeface.create("sans-serif", Typeface.BOLD)
            color = textColor
            isAntiAlias = true
        }

        // "00" is measured as the width of one two-digit field, which is used to center text
        // inside a block.
        val digits = String.format("%02d", 0)
        digitTextWidth = paint.measureText(digits)
        // The ascent is negative and the descent positive, so for example ascent -35 and descent 9
        // give a height of 26.
        textHeight = abs(paint.fontMetrics.ascent + paint.fontMetrics.descent)
        colonWidth = paint.measureText(":")
        // The rects are still empty at this point; onSizeChanged rebuilds both gradients once real
        // bounds exist.
        topGradient = createGradient(false)
        bottomGradient = createGradient(true)
    }

    /**
     * Both gradients are vertical, since they share x 0. The top one fades from the block colour
     * to transparent going downward, and the reversed one goes from transparent to the block
     * colour at the bottom.
     */
    private fun createGradient(reversed: Boolean): LinearGradient {
        return if (reversed) {
            LinearGradient(
                    0f,
                    bottomRect.top.toFloat(),
                    0f,
                    bottomRect.bottom.toFloat(),
                    intArrayOf(0, bgColor),
                    null, Shader.TileMode.MIRROR
            )
        } else {
            LinearGradient(
                    0f,
                    topRect.top.toFloat(),
                    0f,
                    topRect.bottom.toFloat(),
                    intArrayOf(bgColor, 0),
                    null, Shader.TileMode.MIRROR
            )
        }
    }

    /**
     * Rebases the count on the remainder stored by pause, so the time spent paused is not counted.
     */
    fun start() {
        startTime = System.currentTimeMillis()
        remainingAtStart = remainingMillis
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.clipRect(0f, 0f, width.toFloat(), height.toFloat())
        // Elapsed wall time is subtracted and the result is clamped at 0, so a late frame never
        // shows negative time.
        val realTimeWithDiff = remainingAtStart - (System.currentTimeMillis() - startTime)
        val remaining = when {
            realTimeWithDiff >= 0 -> realTimeWithDiff
            else -> 0L
        }

        // Example: 3,723,456 ms splits into 1 h, 2 min, 3 s and 456 ms left over.
        val hours = TimeUnit.MILLISECONDS.toHours(remaining)
        val hoursLeft = TimeUnit.HOURS.toMillis(hours)

        val minutes = TimeUnit.MILLISECONDS.toMinutes(remaining - hoursLeft)
        val minutesLeft = TimeUnit.MINUTES.toMillis(minutes)

        val seconds = TimeUnit.MILLISECONDS.toSeconds(remaining - (hoursLeft + minutesLeft))
        val secondsLeft = TimeUnit.SECONDS.toMillis(seconds)

        val microseconds = remaining - (hoursLeft + minutesLeft + secondsLeft)

        val hourString = String.format(Locale.ENGLISH, "%02d", hours)

        val minuteString = String.format(Locale.ENGLISH, "%02d", minutes)

        val secondString = String.format(Locale.ENGLISH, "%02d", seconds)

        var microsecondsString = String.format(Locale.ENGLISH, "%02d", microseconds)
        // The leftover milliseconds are cut to two characters, so 456 is shown as "45".
        microsecondsString = microsecondsString.substring(0, 2)

        paint.color = bgColor
        // Each block covers the full height and starts at i × (digitWidth + digitSpacing).
        for (i in 0 until 4) {
            val startX = i * (digitWidth + digitSpacing)
            canvas.drawRoundRect(
                    startX,
                    0f,
                    startX + digitWidth,
                    height.toFloat(),
                    cornerRadius,
                    cornerRadius,
                    paint
            )
        }

        // Text starts centered in its block, and each later field moves one block and one gap to
        // the right.
        var x = (digitWidth - digitTextWidth) / 2
        val y = textBaseline
        paint.color = textColor
        canvas.drawText(hourString, x, y, paint)

        x += digitWidth + digitSpacing
        canvas.drawText(minuteString, x, y, paint)

        x += digitWidth + digitSpacing
        // This factor rises from about 0 just after a second begins to 1 as that second ends.
        val offsetKoef = 1 - (microseconds / 1000f)
        // The current second slides down by up to height - baseline + textHeight and so leaves the
        // clip. For example, with height 100 and textHeight 26 the baseline is 63, and a factor of
        // 0.5 draws it at 94.5. At 0 s it stays still.
        val secondsOffset: Float =
                if (seconds == 0L) 0f else (height - textBaseline + textHeight) * offsetKoef
        canvas.drawText(secondString, x, y + secondsOffset, paint)

        // The next lower second is drawn at baseline × factor, so it drops in from the top; with 0
        // s left there is no lower value to draw.
        if (seconds - 1 >= 0) {
            val lastMinuteString = String.format(Locale.ENGLISH, "%02d", seconds - 1)
            canvas.drawText(lastMinuteString, x, y * offsetKoef, paint)
        }

        x += digitWidth + digitSpacing
        canvas.drawText(microsecondsString, x, y, paint)

        // Each colon is centered in the gap after one of the first three blocks.
        for (i in 0 until 3) {
            val offset = (digitSpacing - colonWidth) / 2
            val startX = offset + digitWidth + i * (digitWidth + digitSpacing)
            canvas.drawText(":", startX, y, paint)
        }

        // Fade overlays are painted over the seconds column; clearing the shader afterward keeps
        // the next frame's blocks and text in flat colours.
        paint.shader = topGradient
        canvas.drawRect(topRect, paint)
        paint.shader = bottomGradient
        canvas.drawRect(bottomRect, paint)
        paint.shader = null

        // Requesting another draw on every frame keeps the animation running until the count
        // reaches zero.
        if (remaining > 0) {
            invalidate()
        } else {
            if (!finished) {
                finished = true
                timerEndListener?.onTimerEnd()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is fixed by the blocks, for example 4 × 40 + 3 × 10 = 190 px, and the height
        // spec from the parent passes through unchanged.
        val width = 4 * digitWidth + 3 * digitSpacing
        val height = MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY)
        setMeasuredDimension(height, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Centers the digits vertically: with height 100 and textHeight 26 the baseline is 63.
        textBaseline = (this.height + textHeight) / 2
        // Despite its name, this is the x of the seconds text in the third block, and it is used
        // as the left edge of both overlays.
        val top = 2 * (digitSpacing + digitWidth) + (digitWidth - digitTextWidth) / 2
        val gradientHeight = 2 * textHeight
        topRect = Rect(
                top.toInt(),
                0,
                digitTextWidth.toInt() + top.toInt(),
                gradientHeight.toInt()
        )
        // The lower overlay covers the bottom textHeight + 2 pixels over the seconds column.
        bottomRect = Rect(
                top.toInt(),
                this.height - (textHeight + 2).toInt(),
                digitTextWidth.toInt() + top.toInt(),
                this.height
        )
        // The gradients take their y range from the rects, so they must be rebuilt after the rects
        // change.
        topGradient = createGradient(false)
        bottomGradient = createGradient(true)
    }

    /**
     * Subtracts the time since the latest start() from the stored remainder; for example, 60,000
     * ms minus 15,000 ms spent leaves 45,000 ms for the next start().
     */
    fun pause() {
        val spent = System.currentTimeMillis() - startTime
        remainingMillis -= spent
    }
}
