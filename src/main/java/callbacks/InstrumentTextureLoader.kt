/*
 * Loads a Glide bitmap for a musician's instrument and keeps the most recent resulting texture so
 * it can be disposed. Each request first queues disposal of the previous texture on the GL thread.
 * It then starts a Glide load on the main looper, with full disk caching and center crop, into a
 * BitmapTextureTarget. That target's success callback stores the texture before forwarding it. The
 * companion main-looper handler is also used by BitmapTextureTarget to clear finished requests.
 */
package callbacks

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.storage.AsyncRequest
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.bumptech.glide.Glide
import com.dradario.realdrum2free.R
import instruments.Musician
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class InstrumentTextureLoader(internal val context: Context) : AsyncRequest<Texture> {

    companion object {

        /**
         * One handler on the main looper, shared by all loaders and targets.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        fun getHandler(): Handler = mainHandler
    }

    /**
     * The texture last handed to a caller; it is only written on the GL thread, inside the upload
     * runnable.
     */
    private var texture: Texture? = null

    private fun drawableResFor(instrument: Musician.Instrument): Int {
        // The when is exhaustive over the instruments, so adding one requires a new icon here.
        return when (instrument) {
            Musician.Instrument.DRUMMER -> R.drawable.ic_drummer
            Musician.Instrument.PIANIST -> R.drawable.ic_pianist
            Musician.Instrument.GUITARIST -> R.drawable.ic_guitarist
            Musician.Instrument.SINGER -> R.drawable.ic_singer
        }
    }

    private fun loadWithGlide(
        url: String,
        instrument: Musician.Instrument,
        onSuccess: (Texture) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A blank url falls back to the bundled icon of the instrument.
        Glide.with(context).asBitmap().load(url.takeIf(String::isNotBlank) ?: drawableResFor(instrument))
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()).into(BitmapTextureTarget(this, onSuccess, onError))
    }

    override fun request(url: String, instrument: Musician.Instrument, onSuccess: (Texture) -> Unit, onError: (Throwable) -> Unit) {
        releaseOnGlThread()
        // The Glide request is started from the main looper, not from the caller's thread.
        mainHandler.post {
            loadWithGlide(url, instrument, { loaded -> texture = loaded; onSuccess(loaded) }, onError)
        }
    }

    private fun disposeTextureOnGlThread() {
        texture?.dispose()
    }

    /**
     * Posts disposal of the current texture to the GL thread.
     * Called before a new texture is loaded.
     */
    fun releaseOnGlThread() {
        // libGDX runs posted runnables in order, and a new texture is only stored from a runnable
        // posted after Glide finishes, so this disposal runs before the next texture replaces the
        // field.
        Gdx.app.postRunnable { disposeTextureOnGlThread() }
    }

}
