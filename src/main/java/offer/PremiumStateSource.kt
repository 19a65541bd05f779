package offer

import io.reactivex.Single

/**
 * Whether the special offer may be shown (implemented by PremiumStatusProvider).
 */
interface PremiumStateSource {
    fun observe(): Single<Boolean>
}
