package app.session.migration

import ads.session.AdSessionStore
import android.content.Context

/**
 * Reads the session number kept by the older ad library's store; 0 when it never counted one.
 */
class LegacySessionNumberReader(private val context: Context) {
    fun read(): Int = AdSessionStore(context).sessionNumber
}
