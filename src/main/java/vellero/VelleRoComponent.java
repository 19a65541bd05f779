package vellero;

import com.dradario.integration.features.vellero.feature.VelleRoFeature;

import app.billing.BillingProduct;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Supplies the promo feature, analytics keyed by event name, and billing product state.
 */
public interface VelleRoComponent {
    Single<VelleRoFeature> getFeature();

    Completable getAnalytics(String eventName);

    Single<BillingProduct> getState();
}
