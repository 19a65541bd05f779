/*
 * Assigns a presenter straight to the fragment's presenter field, with no null check.
 */
package app.discount2;

import app.discount.DiscountOfferPresenter;

import com.dradario.integration.features.selrovex.discount.view.DiscountOfferFragment;

public final class DiscountOfferBinder {
    public static void bindPresenter(DiscountOfferFragment instance, DiscountOfferPresenter presenter) {
        instance.presenter = presenter;
    }
}
