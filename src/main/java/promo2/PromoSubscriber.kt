package promo2

import io.reactivex.observers.DisposableObserver

/**
 * Observer of promo-library streams (features, config results): subclasses override only the
 * callbacks they need; the others ignore their signal.
 */
open class PromoSubscriber<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
