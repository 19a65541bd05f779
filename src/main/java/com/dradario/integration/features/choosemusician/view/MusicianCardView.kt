package com.dradario.integration.features.choosemusician.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One instrument slot of the choose-musicians screen: the chosen musician's picture and name.
 * Selected = the slot whose musicians are listed; current player = the user's own slot (drummer).
 * Collapsed while the musician list is open: the name is hidden until the state is restored.
 */
class MusicianCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The picture; the tutorial points at it. */
    val musician: ImageView = ImageView(context)

    private val name = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(musician)
        addView(name)
    }

    /** Shows the chosen musician; null clears the slot. */
    fun setMusician(userName: String?, drawable: Drawable?) {
        name.text = userName.orEmpty()
        musician.setImageDrawable(drawable)
    }

    fun setCurrentPlayer(current: Boolean) {
        isActivated = current
    }

    fun setSelectMusician(selected: Boolean) {
        isSelected = selected
    }

    fun applySelectedStyle() {
        setSelectMusician(true)
    }

    fun collapse() {
        name.visibility = View.GONE
    }

    fun restoreState() {
        name.visibility = View.VISIBLE
        setSelectMusician(false)
    }
}
