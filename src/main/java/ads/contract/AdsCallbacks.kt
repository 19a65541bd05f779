package ads.contract

/**
 * Keeps the unlock state of one kind of request: whether it may still be unlocked by an ad, and the
 * unlock once the reward is earned (ads.ContentUnlockStore stores it).
 */
interface AdsCallbacks<T> {
    fun isAvailable(request: T): Boolean
    fun unlock(request: T)
    fun clear(request: T)
}
