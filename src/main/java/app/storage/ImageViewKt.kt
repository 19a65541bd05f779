/*
 * Glide helpers that load a drawable resource or a URL into an ImageView, caching all results on
 * disk.
 */
package app.storage

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.math.roundToInt

fun ImageView.loadResourceImage(@DrawableRes resId: Int) {
    Glide.with(context)
        .applyDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
        .load(resId)
        .into(this)
}

fun ImageView.loadImage(
    imageUrl: String?,
    errorImage: Int = 0,
    placeholder: Int = 0,
    dontAnimate: Boolean = false,
    rounded: Boolean = false
) {
    val uri = imageUrl?.let { Uri.parse(it) }

    // A null URL skips Glide and shows the placeholder resource directly. Otherwise errorImage is
    // used both when loading fails and as the fallback.
    if (uri == null) {
        setImageResource(placeholder)
        return
    }

    val options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(errorImage)
        .placeholder(placeholder)
        .fallback(errorImage)

    if (dontAnimate) options.dontAnimate()
    if (rounded) {
        // The corner radius is 2dp in pixels, e.g. 6 on a 480 dpi screen, with a margin of 0.
        val corners = (context.dpToPx(2f)).roundToInt()
        options.transform(RoundedCornersTransformation(corners, 0))
    }
    // The image is loaded as a bitmap so that the 300 ms bitmap cross-fade can apply.
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .apply(options)
        .transition(BitmapTransitionOptions().crossFade(300))
        .into(this)
}
