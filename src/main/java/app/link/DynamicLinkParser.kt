package app.link

import android.content.Intent
import android.os.Bundle
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * Extracts the link string from an intent or from pending dynamic link data.
 */
class DynamicLinkParser {
    companion object {
        /**
         * Reads the first-open link id from the extras of [data], or returns an empty string.
         */
        private fun extractLinkId(data: PendingDynamicLinkData?): String {
            val bundle: Bundle? = data?.extensions
            
            if (bundle != null) {
                val scionDataBundle = bundle.getBundle("scionData")
                if (scionDataBundle != null) {
                    val dynamicLinkBundle = scionDataBundle.getBundle("dynamic_link_first_open")
                    if (dynamicLinkBundle != null) {
                        val linkId = dynamicLinkBundle.getString("dynamic_link_link_id")
                        if (linkId != null) {
                            return linkId
                        }
                    }
                }
            }
            return ""
        }

        /**
         * Return link string.
         *
         * @param intent The intent carrying the link.
         * @param data The pending dynamic link data.
         * */
        fun getLinkString(intent: Intent, data: PendingDynamicLinkData?): String =
                intent.data?.toString() ?: extractLinkId(data)
    }
}
