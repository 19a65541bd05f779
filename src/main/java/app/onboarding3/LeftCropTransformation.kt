/*
 * Scales a bitmap for Glide so its height fills the target height at the original aspect ratio. It
 * then draws it from the top-left corner onto a target-sized bitmap taken from Glide's pool, so
 * any extra width is cut off on the right.
 */
package app.onboarding3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class LeftCropTransformation : BitmapTransformation() {

    companion object {
        private val idBytes: ByteArray =
            "com.dradario.integration.features.compositeonboarding.util.LeftCropTransformation"
                .toByteArray(Key.CHARSET)
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        // The pooled bitmap keeps the source's config, so the canvas draw does not change pixel
        // format.
        val reuse = pool.get(outWidth, outHeight, toTransform.safeConfig)
        return toTransform.scalePreservingRatio(reuse, outWidth, outHeight)
    }

    /**
     * Bitmap.getConfig can return null, and ARGB_8888 is used in that case.
     */
    private val Bitmap.safeConfig get() = config ?: Bitmap.Config.ARGB_8888

    private fun Bitmap.scalePreservingRatio(
        bitmap: Bitmap?,
        width: Int,
        height: Int,
    ): Bitmap {
        // Only height drives the scale, e.g. a 1000x400 source with a 300x200 target gives 0.5, a
        // 500x200 image, and columns 300 to 499 fall outside the output.
        val scaleFactor = height.toFloat() / this.height
        return (bitmap ?: safeConfig.let {
            Bitmap.createBitmap(width, height, it)
        }).apply {
            Canvas(this).drawBitmap(
                this@scalePreservingRatio,
                Matrix().apply { postScale(scaleFactor, scaleFactor) },
                Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
            )
        }
    }

    /**
     * The fixed bytes have no size or parameters mixed in, so every instance shares one disk-cache
     * identity.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
