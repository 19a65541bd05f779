package offers;

import app.billing.IaProduct;

import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature;

import qn.b_2;
import qn.w_2;

public interface UnsubscribedOfferComponent {

    w_2<UnsubscribedOfferFeature> getFeature();

    /**
     * Needs a product id, unlike the other two members.
     */
    b_2 getOffer(String productId);

    w_2<IaProduct> getProduct();
}
