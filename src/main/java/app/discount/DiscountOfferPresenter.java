/*
 * Presenter for DiscountOfferView that adds dismiss and a boolean back-press handler.
 */
package app.discount;

import base.Presenter;

public interface DiscountOfferPresenter extends Presenter<DiscountOfferView> {

    void dismiss();

    boolean onBackPressed();
}
