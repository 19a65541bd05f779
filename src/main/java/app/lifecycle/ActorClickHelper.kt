/*
 * Adds a scene2d click listener that hands the clicked event's target to an ActorAttachable; a
 * null actor gets no listener.
 */
@file:JvmName("ActorClickHelper")

package app.lifecycle

import app.effects.ActorAttachable
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

fun addClickListener(actor: Actor?, attachable: ActorAttachable?) {
	actor?.addListener(object : ClickListener() {
		override fun clicked(event: InputEvent, x: Float, y: Float) {
			// A click is dropped whenever libGDX reports a touch that began in the current frame.
			if (Gdx.input.justTouched()) return
			attachable?.attach(event.target)
		}
	})
}
