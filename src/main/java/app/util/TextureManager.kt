@file:JvmName("TextureManager")

package app.util

import android.annotation.SuppressLint
import com.badlogic.gdx.graphics.Texture
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/** Replaces the managedTextures field of the Texture class in gdx lib with
 * a [ManagedTextureMap].
 * Parameter [onError] is called with an exception if the field can't be modified.
 */
@SuppressLint("SoonBlockedPrivateApi")
fun resetManagedTextures(onError: ((Exception) -> Unit)?) {
    // A missing managedTextures throws here, outside the try, so onError is not called for it.
    val field: Field = Texture::class.java.getDeclaredField("managedTextures")
    field.setStaticField(ManagedTextureMap(), onError)
}

/** Removes the 'final' modifier of the static field and sets a new value to it.
 * Parameter [onError] is called with an exception if the field can't be
 * found or accessed. */
@SuppressLint("SoonBlockedPrivateApi")
private fun Field.setStaticField(newValue: Any, onError: ((Exception) -> Unit)?) {
    // Only NoSuchFieldException and IllegalAccessException reach onError; other exceptions
    // propagate.
    try {
        isAccessible = true
        val accessFlagsField: Field = Field::class.java.getDeclaredField("accessFlags")
        accessFlagsField.isAccessible = true
        // All other modifier bits are kept; clearing FINAL lets set() write the static field.
        accessFlagsField.setInt(this, modifiers and Modifier.FINAL.inv())
        set(null, newValue)
    } catch (e: NoSuchFieldException) {
        onError?.invoke(e)
    } catch (e: IllegalAccessException) {
        onError?.invoke(e)
    }
}
