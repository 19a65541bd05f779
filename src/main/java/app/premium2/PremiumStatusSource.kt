package app.premium2

import io.reactivex.Observable

/**
 * Emits true when the user is not premium and has unsubscribed, i.e. when the trial-unsubscribed
 * promo is due (implemented by PremiumStatusRepository).
 */
interface PremiumStatusSource {
    val premiumState: Observable<Boolean>
}
