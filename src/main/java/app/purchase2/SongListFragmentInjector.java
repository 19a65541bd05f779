/*
 * Each static method assigns one given dependency straight into a field of the passed
 * SongListFragment, with no check, replacing whatever the field held.
 */
package app.purchase2;

import com.dradario.integration.features.selrovex.SongListFragment;

import consent.ConsentManager;
import selrovex.view.SongListPresenter;

/**
 * Sets the injected members of SongListFragment (integration graph).
 */
public final class SongListFragmentInjector {
    /**
     * The class holds only static methods and is never instantiated.
     */
    private SongListFragmentInjector() {
    }

    public static void injectPresenter(SongListFragment instance, SongListPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectViewModelFactory(SongListFragment instance, ViewModelFactory resolver) {
        instance.resolver = resolver;
    }

    /**
     * This takes app.menu.SongListPresenter and stores it in itemsHelper, a different type from
     * the presenter set by injectPresenter.
     */
    public static void injectSongListPresenter(SongListFragment instance, app.menu.SongListPresenter itemsHelper) {
        instance.itemsHelper = itemsHelper;
    }

    public static void injectConsentManager(SongListFragment instance, ConsentManager consentManager) {
        instance.consentManager = consentManager;
    }
}
