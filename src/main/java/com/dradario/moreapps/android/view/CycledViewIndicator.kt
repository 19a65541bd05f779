/*
 * Wraps AnyViewIndicator, exposing the usual three Android view constructors and the superclass's
 * item count unchanged.
 */
package com.dradario.moreapps.android.view

import android.content.Context
import android.util.AttributeSet
import com.kingfisher.easyviewindicator.AnyViewIndicator

class CycledViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AnyViewIndicator(context, attrs, defStyleAttr) {

    override fun getItemCount(): Int = super.getItemCount()
}
