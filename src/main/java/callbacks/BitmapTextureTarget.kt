/*
 * Turns a bitmap delivered by Glide into a libGDX texture, or reports a failed load. On success,
 * the work moves to the libGDX render thread. There it creates an empty RGBA8888 texture of the
 * bitmap's size, uploads the pixels, hands the texture to onSuccess and then queues a Glide clear
 * of this target on the loader's main-looper handler. On failure it calls onError and queues the
 * same clear.
 */
package callbacks

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.opengl.GLUtils
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTextureTarget(
    private val loader: InstrumentTextureLoader,
    private val onSuccess: (Texture) -> Unit,
    private val onError: (Throwable) -> Unit
) : SimpleTarget<Bitmap>() {

    override fun onLoadFailed(drawable: Drawable?) {
        super.onLoadFailed(drawable)
        // The error passed on is a bare Exception, so the cause of the failure is not carried
        // through.
        onError(Exception())
        InstrumentTextureLoader.getHandler()
            .post { Glide.with(loader.context).clear(this) }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Gdx.app.postRunnable {
            val w = resource.width
            val h = resource.height
            val texture = Texture(w, h, Pixmap.Format.RGBA8888)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureObjectHandle)
            // Writes the bitmap's pixels into level 0 of the texture bound above, filling the
            // storage the Texture constructor left empty.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, resource, 0)
            // Rebinding 0 keeps later GL calls from changing this texture by accident.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            onSuccess.invoke(texture)
            InstrumentTextureLoader.getHandler()
                .post { Glide.with(loader.context).clear(this) }
        }
    }
}
