package vellero;

import com.dradario.integration.features.vellero.feature.VelleRoFeature;

import app.billing.BillingProduct;

/**
 * Supplies the promo feature, analytics keyed by event name, and billing product state.
 */
public interface VelleRoComponent {
    qn.w_2<VelleRoFeature> getFeature();

    qn.b_2 getAnalytics(String eventName);

    qn.w_2<BillingProduct> getState();
}
