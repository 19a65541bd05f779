package app.purchase2;

import com.dradario.integration.features.selrovex.SelroVexFragment;

import consent.ConsentManager;
import selrovex.view.SelrovexPresenter;

/**
 * Sets the injected members of SelroVexFragment (integration graph).
 */
public final class SelroVexFragmentInjector {
    private SelroVexFragmentInjector() {
    }

    public static void injectPresenter(SelroVexFragment instance, SelrovexPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectViewModelFactory(SelroVexFragment instance, ViewModelFactory resolver) {
        instance.resolver = resolver;
    }

    public static void injectSelrovexPresenter(SelroVexFragment instance, app.menu.SelrovexPresenter itemsHelper) {
        instance.itemsHelper = itemsHelper;
    }

    public static void injectConsentManager(SelroVexFragment instance, ConsentManager consentManager) {
        instance.consentManager = consentManager;
    }
}
