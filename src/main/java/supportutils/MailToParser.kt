package supportutils

import android.net.MailTo

/**
 * Recognises mailto: links (e.g. the FAQ page's contact link).
 */
class MailToParser private constructor() {

    /**
     * Null when the url is not a mailto: link.
     */
    fun parse(url: String?): MailTo? =
        if (url != null && MailTo.isMailTo(url)) MailTo.parse(url) else null

    companion object {
        val instance = MailToParser()
    }
}
