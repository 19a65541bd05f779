/*
 * Declares the billing contract: a readiness callback, purchased and connection state as RxJava
 * Observables, product lookup as a Single, a purchase with success and cancel callbacks,
 * disconnect and re-initialisation. PurchaserDefaults fills in the default for the boolean
 * parameter of tryToReInitPurchaser.
 */
package app.billing4;

import app.billing.BillingProduct;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface Purchaser {

    void onReady(Function0<Unit> f);

    Observable<Boolean> isPurchased();

    Observable<Boolean> isConnected();

    Single<BillingProduct> fetchProduct(String sku);

    void disconnect();

    void purchase(String sku, String flow, Function0<Unit> success,
                  Function2<? super BillingProduct, ? super Throwable, Unit> cancel);

    void tryToReInitPurchaser(Function0<Unit> success, Function1<? super Throwable, Unit> error, boolean r);

    public static final class PurchaserDefaults {
        public static void tryToReInitPurchaser(Purchaser purchaser, Function0<Unit> success, Function1<? super Throwable, Unit> error, boolean r, int mask, Object handler) {
            if(handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryToReInitPurchaser");
            }
            // Bit 0x4 of mask marks r as omitted, so r becomes true before the call is forwarded;
            // a non-null handler throws instead of forwarding.
            if ((mask & 0x4) !=0) {
                r = true;
            }
            purchaser.tryToReInitPurchaser(success, error, r);
        }

    }

    Observable<Unit> observeState();
}
