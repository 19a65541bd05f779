/*
 * An MvpView screen that shows the promo, a TrialUnsubPromoFeature or an error text.
 */
package vellero;

import com.dradario.integration.features.vellero.feature.TrialUnsubPromoFeature;

import base.MvpView;

public interface TrialUnsubPromoView extends MvpView {

    void showPromo();

    void showFeature(TrialUnsubPromoFeature promoButton);

    void showError(String s);
}
