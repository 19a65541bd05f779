/*
 * Wraps Glide so banner images can be warmed into its cache or fetched as a decoded Bitmap wrapped
 * in an RxJava Single. preload starts a download and never waits for it. getImage builds a fresh
 * Glide request for each subscriber and turns the target's callbacks into success or error.
 * Disposing the Single clears that request.
 */
package app.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe

/**
 * Uses the Glide library to load images.
 */
class GlideImageLoader(private val context: Context) : ImageLoader {

    /**
     * Fetches the file into Glide's cache without decoding it; the returned future is dropped, so
     * the caller gets no result or error.
     */
    override fun preload(url: String) {
        Glide.with(this.context)
            .downloadOnly()
            .load(url)
            .submit()
    }

    /**
     * defer gives each subscription its own target variable, so clearing on dispose touches only
     * that subscriber's request.
     */
    override fun getImage(url: String): Single<Bitmap> = Single.defer<Bitmap> {
        var target: Target<Bitmap>? = null

        Single.create(SingleOnSubscribe<Bitmap> { emitter ->
            val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            target = Glide.with(this.context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        emitter.onSuccess(bitmap)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // tryOnError is used because a clear can come after success or disposal,
                        // when the emitter no longer accepts an error.
                        emitter.tryOnError(IllegalStateException("Image was cleared or loading was cancelled"))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        emitter.onError(IllegalStateException("Can't load image with url: $url"))
                    }
                })
        }).doOnDispose {
            // Clearing the target cancels an unfinished load and releases the Bitmap held by this
            // request.
            target?.let { Glide.with(this.context).clear(it) }
        }
    }
}
