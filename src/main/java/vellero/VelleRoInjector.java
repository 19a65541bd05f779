package vellero;

import com.dradario.integration.features.vellero.VelleRoFragment;

public final class VelleRoInjector {

    /**
     * Sets the fragment's field directly, because fragments need a no-argument constructor.
     */
    public static void injectPresenter(VelleRoFragment fragment, VelleRoPresenter presenter) {
        fragment.presenter = presenter;
    }
}
