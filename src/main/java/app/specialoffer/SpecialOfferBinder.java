package app.specialoffer;

import com.dradario.integration.features.specialoffer.SpecialOfferFragment;

/**
 * Sets the injected presenter of SpecialOfferFragment (integration graph).
 */
public final class SpecialOfferBinder {
    private SpecialOfferBinder() {
    }

    public static void setService(SpecialOfferFragment instance, SpecialOfferActions presenter) {
        instance.presenter = presenter;
    }
}
