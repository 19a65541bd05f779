/*
 * Declares reactive operations: fetch a feature once, run an action for a product id, and fetch a
 * billing product.
 */
package offers;

import app.billing.BillingProduct;

import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface UnsubscribedOfferComponent {

    Single<UnsubscribedOfferFeature> getFeature();

    Completable getOffer(String productId);

    Single<BillingProduct> getOfferFeatures();
}
