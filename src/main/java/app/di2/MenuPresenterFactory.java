/*
 * Produces an app.menu.SongListPresenter by resolving a FeatureProvider and handing it to
 * SongListModule.createItemsHelper. The module is fixed at construction, while the feature
 * provider is resolved on each get().
 */
package app.di2;

import app.feature.FeatureProvider;
import app.menu.SongListPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class MenuPresenterFactory implements Provider {
  private final SongListModule serviceModule;

  /**
   * Holds a provider of FeatureProvider, not the value itself. It is resolved on each call, so the
   * module receives whatever that provider returns at that moment.
   */
  private final Provider<FeatureProvider> featureProvider;

  public MenuPresenterFactory(SongListModule serviceModule, Provider<FeatureProvider> featureProvider) {
    this.serviceModule = serviceModule;
    this.featureProvider = featureProvider;
  }

  public static MenuPresenterFactory create(SongListModule serviceModule,
      Provider<FeatureProvider> featureProvider) {
    return new MenuPresenterFactory(serviceModule, featureProvider);
  }

  /**
   * Returns app.menu.SongListPresenter built by SongListModule.createItemsHelper, not the
   * selrovex.view.SongListPresenter that SongListPresenterFactory supplies.
   */
  public static SongListPresenter provideMenuPresenter(SongListModule serviceModule,
      FeatureProvider featureProvider) {
    return Preconditions.requireNonNull(serviceModule.createItemsHelper(featureProvider));
  }

  @Override
  public SongListPresenter get() {
    // SongListPresenterFactory takes this type as its menuPresenterProvider.
    return provideMenuPresenter(serviceModule, featureProvider.get());
  }
}
