/*
 * MVP view contract for a discount offer: show the offer feature, render current and original
 * prices with a title, or hide it.
 */
package app.discount;

import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature;

import app.billing.BillingProduct;

import base.MvpView;

public interface DiscountOfferView extends MvpView {

    void showOffer(DiscountOfferFeature feature);


    void showPrices(BillingProduct currentPrice,
                    BillingProduct originalPrice,
                    String title);


    void hideOffer();
}
