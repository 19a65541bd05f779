/*
 * View contract to show or hide a product's offer and display a feature.
 */
package offers;

import base.MvpView;

import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature;

public interface UnsubscribedOfferView extends MvpView {

    void showOffer(String productId);

    void hideOffer();

    void showFeature(UnsubscribedOfferFeature feature);
}
