package app.premium;

import app.billing.BillingProduct;

import com.dradario.promo.newsubscription.base.PremiumPromoFeature;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface PromoRepository {
    Single<PremiumPromoFeature> observeFeatures();

    Single<BillingProduct> observeOffers();

    Single<BillingProduct> observeErrors();

    Single<BillingProduct> observeStatus();

    /**
     * Unlike the observe methods, this returns Completable rather than a Single.
     */
    Completable findProduct(String id);
}
