package app.banner

import android.graphics.Bitmap
import io.reactivex.Single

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
    fun getImage(url: String): Single<Bitmap>
}
