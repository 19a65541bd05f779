package app.storage

import android.content.Context
import android.util.TypedValue

/**
 * The resource must hold a float; resolveRefs=true follows references to the final value.
 */
fun Context.resourceFloat(resId: Int): Float = TypedValue().let {
    resources.getValue(resId, it, true)
    it.float
}
