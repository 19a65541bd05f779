package vellero;

import com.dradario.integration.features.vellero.feature.VelleRoFeature;

import base.MvpView;

/**
 * Promo screen contract: show the promo, a feature button, or an error.
 */
public interface VelleRoView extends MvpView {

    void showPromo();

    void showFeature(VelleRoFeature promoButton);

    void showError(String s);
}
