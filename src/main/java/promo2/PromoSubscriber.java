package promo2;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer base of the promo library's subscribers: subclasses handle onNext and onError; the end
 * of the stream needs no handling.
 */
public abstract class PromoSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onComplete() {
    }
}
