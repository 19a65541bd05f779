/*
 * Reads four drawable attributes from XML when the button is inflated and sets them as start, top,
 * end and bottom compound drawables in one call. The init block gets the styled attributes and
 * resolves each drawable in a way that depends on the platform version. It then recycles the
 * attribute array and applies the result. Nothing happens after construction, and a button built
 * with null attrs gets no drawables from this class.
 */
package com.dradario.integration.features.onboarding.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import com.dradario.realdrum2free.R
import com.google.android.gms.common.util.PlatformVersion

class ButtonWithDrawables @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        attrs?.let {
            val array = getContext().obtainStyledAttributes(
                it,
                R.styleable.ButtonWithDrawables
            )

            // Each one starts null and stays null when its attribute is absent, so a side with no
            // attribute gets no drawable.
            var drawableLeft: Drawable? = null
            var drawableTop: Drawable? = null
            var drawableBottom: Drawable? = null
            var drawableRight: Drawable? = null

            try {

                // On Lollipop and later the typed array inflates the drawable directly; below that
                // only the resource id is read, and the drawable is loaded through
                // AppCompatResources, which can load vector resources on older versions.
                if (PlatformVersion.isAtLeastLollipop()) {
                    drawableLeft = array.getDrawable(R.styleable.ButtonWithDrawables_drawableStartCompat)

                    drawableRight = array.getDrawable(R.styleable.ButtonWithDrawables_drawableEndCompat)

                    drawableBottom =
                            array.getDrawable(R.styleable.ButtonWithDrawables_drawableBottomCompat)

                    drawableTop = array.getDrawable(R.styleable.ButtonWithDrawables_drawableTopCompat)
                } else {
                    val drawableLeftId =
                            array.getResourceId(R.styleable.ButtonWithDrawables_drawableStartCompat, 0)

                    val drawableRightId =
                            array.getResourceId(R.styleable.ButtonWithDrawables_drawableEndCompat, 0)

                    val drawableBottomId = array.getResourceId(
                        R.styleable.ButtonWithDrawables_drawableBottomCompat, 0
                    )

                    val drawableTopId =
                            array.getResourceId(R.styleable.ButtonWithDrawables_drawableTopCompat, 0)

                    // An id of 0 means the attribute was not set, so no lookup is made for that
                    // side.
                    if (drawableLeftId != 0) {
                        drawableLeft = AppCompatResources.getDrawable(getContext(), drawableLeftId)
                    }

                    if (drawableRightId != 0) {
                        drawableRight = AppCompatResources.getDrawable(getContext(), drawableRightId)
                    }

                    if (drawableBottomId != 0) {
                        drawableBottom = AppCompatResources.getDrawable(getContext(), drawableBottomId)
                    }
                    if (drawableTopId != 0) {
                        drawableTop = AppCompatResources.getDrawable(getContext(), drawableTopId)
                    }
                }
            } finally {
                // Placed in finally so the array is returned even if a drawable lookup throws;
                // drawables already obtained stay usable after recycle.
                array.recycle()
            }

            // The call is skipped when all four are null, so any compound drawables set by the
            // superclass are left in place.
            if (drawableLeft != null || drawableTop != null ||
                drawableRight != null || drawableBottom != null) {
                // The relative variant puts the "left" value on the start side and the "right"
                // value on the end side, so they swap in right-to-left layouts; intrinsic bounds
                // give each drawable its own size.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom
                )
            }

        }
    }

}
