package app.discount;

import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature;

import app.billing.BillingProduct;

import qn.b_2;

import qn.w_2;

/**
 * Provides data for the discount offer (prices, offer title) and purchase capability.
 */
public interface DiscountOfferSource {

    /**
     * The stream types are used as declared by the imported qn types.
     */
    w_2<DiscountOfferFeature> observeDiscountOffer();

    w_2<String> observeOfferTitle();

    /**
     * The product is identified by its SKU string.
     */
    b_2 buyProduct(String sku);

    /**
     * The original and current prices are separate streams, so a view may receive them at
     * different times.
     */
    w_2<BillingProduct> observeOriginalPrice();

    w_2<BillingProduct> observeCurrentPrice();

}
