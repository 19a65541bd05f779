/*
 * Assigns the given presenter to the fragment's presenter field, with no validation.
 */
package offers;

import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFragment;

public final class UnsubscribedOfferInjector {

    public static void inject(UnsubscribedOfferFragment fragment, UnsubscribedOfferPresenter presenter) {
        fragment.presenter = presenter;
    }
}
