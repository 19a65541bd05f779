package app.link

import android.net.Uri

class UnlockLinkChecker {
    companion object {
        
        private fun hasDuration(link: Uri?): Boolean =
                link?.getQueryParameter("duration")?.toLongOrNull() != null
        
        /**
         * Return true if the link is unlock link.
         *
         * @param link The link to check.
         * */
        fun isUnlockLink(link: Uri?): Boolean {
            if (link == null) {
                return false
            }
            val isNeedAuthority = link.authority == "promo.example"
            val isNeedPath = link.encodedPath == "/unlockpro"

            return isNeedAuthority && isNeedPath && hasDuration(link)
        }
        
        /**
         * Return true if the link is missing or has no authority or path.
         */
        fun isInvalidLink(link: Uri?): Boolean = link == null || link.authority == null || link.encodedPath == null
        
    }
}
