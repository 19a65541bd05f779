package app.banner

import android.graphics.Bitmap
import qn.w_2

/**
 * Load images for banners through [preload] and [getImage].
 */
interface ImageLoader {
    /**
     * Preload image from [url]
     */
    fun preload(url: String)

    /**
     * Download and retrieve a [Bitmap] image from [url]
     */
    fun getImage(url: String): w_2<Bitmap>
}
