/*
 * Injects a TrialUnsubPromoPresenter by writing it straight into the fragment's presenter field.
 */
package vellero;

import com.dradario.integration.features.vellero.TrialUnsubPromoFragment;

public final class TrialUnsubPromoInjector {

    public static void injectPresenter(TrialUnsubPromoFragment fragment, TrialUnsubPromoPresenter presenter) {
        fragment.presenter = presenter;
    }
}
