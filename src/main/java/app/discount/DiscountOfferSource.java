package app.discount;

import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature;

import app.billing.BillingProduct;

import io.reactivex.Completable;

import io.reactivex.Single;

/**
 * Provides data for the discount offer (prices, offer title) and purchase capability.
 */
public interface DiscountOfferSource {

    /**
     * The stream types are used as declared by the imported qn types.
     */
    Single<DiscountOfferFeature> observeDiscountOffer();

    Single<String> observeOfferTitle();

    /**
     * The product is identified by its SKU string.
     */
    Completable buyProduct(String sku);

    /**
     * The original and current prices are separate streams, so a view may receive them at
     * different times.
     */
    Single<BillingProduct> observeOriginalPrice();

    Single<BillingProduct> observeCurrentPrice();

}
