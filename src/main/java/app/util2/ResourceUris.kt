/*
 * Builds an android.resource URI for a raw resource id.
 */
package app.util2

import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes

fun Context.getRawUri(@RawRes resourceId: Int): Uri =
    Uri.parse("android.resource://${packageName}/${resourceId}")
