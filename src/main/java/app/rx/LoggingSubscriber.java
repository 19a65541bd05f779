/*
 * A promo subscriber whose only override prints each error's stack trace to standard error.
 */
package app.rx;

import promo2.PromoSubscriber;

public class LoggingSubscriber<T> extends PromoSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

}
