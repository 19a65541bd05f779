package app.purchase2

import io.reactivex.Observable

/**
 * Availability of the limited offer on the home screen, and the songs it has unlocked.
 */
interface AppBridge {
    fun setAvailable(status: Boolean)

    val status: Observable<Boolean>

    fun markPurchased(id: String)
}
