package app.premium;

import app.billing.BillingProduct;

import com.dradario.promo.newsubscription.base.PremiumPromoFeature;

import qn.b_2;
import qn.w_2;

public interface PromoRepository {
    w_2<PremiumPromoFeature> observeFeatures();

    w_2<BillingProduct> observeOffers();

    w_2<BillingProduct> observeErrors();

    w_2<BillingProduct> observeStatus();

    /**
     * Unlike the observe methods, this returns b_2 rather than a w_2.
     */
    b_2 findProduct(String id);
}
