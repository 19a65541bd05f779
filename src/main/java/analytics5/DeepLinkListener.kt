/*
 * Callback contract that receives the Uri of an opened link.
 */
package analytics5

import android.net.Uri

interface DeepLinkListener {
    fun onLinkOpened(link: Uri)
}
