/*
 * Turns a plain callback into a scene2d click listener that runs it on each click, ignoring the
 * event and coordinates.
 */
package app.ui3

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class ActionClickListener(private val action: () -> Unit) : ClickListener() {
    override fun clicked(event: InputEvent?, x: Float, y: Float) {
        action()
    }
}
