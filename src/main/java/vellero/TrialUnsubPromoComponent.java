/*
 * Reactive contract: two Singles fetch the promo feature and a BillingProduct, and a Completable
 * reports an event by name.
 */
package vellero;

import com.dradario.integration.features.vellero.feature.TrialUnsubPromoFeature;

import app.billing.BillingProduct;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface TrialUnsubPromoComponent {
    Single<TrialUnsubPromoFeature> getFeature();

    Completable getAnalytics(String eventName);

    Single<BillingProduct> getState();
}
