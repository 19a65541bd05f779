package app.storage

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * The drawable for resId on every API level (vector drawables included); null if it cannot be
 * loaded.
 */
fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(this, resId)
