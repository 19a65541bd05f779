package app.storage

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import kotlin.math.roundToInt

fun ImageView.loadResourceImage(@DrawableRes resId: Int) {
    Glide.with(context)
        .b(o3.h_2.k0().h(y2.j_2.a))
        .r(resId)
        .w0(this)
}

fun ImageView.loadImage(
    imageUrl: String?,
    errorImage: Int = 0,
    placeholder: Int = 0,
    dontAnimate: Boolean = false,
    rounded: Boolean = false
) {
    val uri = imageUrl?.let { Uri.parse(it) }

    // A null URL sets the placeholder resource directly and skips loading.
    if (uri == null) {
        setImageResource(placeholder)
        return
    }

    val options = o3.h_2()
        .h(y2.j_2.a)
        .j(errorImage)
        .V(placeholder)
        .k(errorImage)

    if (dontAnimate) options.e()
    if (rounded) {
        // The corner radius is 2dp rounded to whole pixels, so 6 at 480 dpi.
        val corners = (context.dpToPx(2f)).roundToInt()
        options.h0(uo.b_2(corners, 0))
    }
    Glide.with(context)
        .h()
        .y0(uri)
        .a(options)
        .G0(f3.g_2().g(300))
        .w0(this)
}
