package app.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import o3.h_2
import p3.c_2
import p3.i_2
import q3.f_2
import qn.w_2
import qn.z_2
import y2.j_2

/**
 * Uses the Glide library to load images.
 */
class GlideImageLoader(private val context: Context) : ImageLoader {

    override fun preload(url: String) {
        Glide.with(this.context)
            .n()
            .B0(url)
            .E0()
    }

    override fun getImage(url: String): w_2<Bitmap> {
        // Held outside the emitter so the disposal hook can clear the Glide request.
        var target: i_2<Bitmap>? = null

        // Each subscription starts its own Glide request. Nothing is shared between subscribers.
        return w_2.g(z_2<Bitmap> { emitter ->
            val requestOptions = h_2.k0().h(j_2.a) as h_2
            target = Glide.with(this.context)
                .h()
                .B0(url)
                .a(requestOptions)
                .t0(object : c_2<Bitmap>() {
                    override fun i(
                        bitmap: Bitmap,
                        transition: f_2<in Bitmap>?
                    ) {
                        emitter.onSuccess(bitmap)
                    }

                    // Reports failure here so the subscriber does not wait forever after the load
                    // stops.
                    override fun g(placeholder: Drawable?) {
                        emitter.onError(IllegalStateException("Image was cleared or loading was cancelled"))
                    }

                    override fun j(errorDrawable: Drawable?) {
                        emitter.onError(IllegalStateException("Can't load image with url: $url"))
                    }
                })
        }).l {
            // Clears the target, if one was created, so the request is released with the
            // subscription.
            target?.let { Glide.with(this.context).m(it) }
        }
    }
}
