package onboarding

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Loads a drawable resource for the onboarding pages: as an android.resource:// Uri (what the page
 * views hand to Glide) or as a Drawable (null when the id does not resolve).
 */
object DrawableLoader {
    fun loadUri(context: Context, @DrawableRes id: Int): Uri {
        val res = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(res.getResourcePackageName(id))
            .appendPath(res.getResourceTypeName(id))
            .appendPath(res.getResourceEntryName(id))
            .build()
    }

    fun loadDrawable(context: Context, @DrawableRes id: Int): Drawable? =
        try { ContextCompat.getDrawable(context, id) } catch (e: Exception) { null }
}
