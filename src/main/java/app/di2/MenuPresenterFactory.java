package app.di2;

import app.feature.FeatureProvider;
import app.menu.SelrovexPresenter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class MenuPresenterFactory implements Provider {
  private final SelrovexModule serviceModule;

  private final Provider<FeatureProvider> featureProvider;

  public MenuPresenterFactory(SelrovexModule serviceModule, Provider<FeatureProvider> featureProvider) {
    this.serviceModule = serviceModule;
    this.featureProvider = featureProvider;
  }

  public static MenuPresenterFactory create(SelrovexModule serviceModule,
      Provider<FeatureProvider> featureProvider) {
    return new MenuPresenterFactory(serviceModule, featureProvider);
  }

  /**
   * Returns app.menu.SelrovexPresenter built by SelrovexModule.createItemsHelper, not the
   * selrovex.view.SelrovexPresenter that SelrovexPresenterFactory supplies.
   */
  public static SelrovexPresenter provideMenuPresenter(SelrovexModule serviceModule,
      FeatureProvider featureProvider) {
    return Preconditions.requireNonNull(serviceModule.createItemsHelper(featureProvider));
  }

  @Override
  public SelrovexPresenter get() {
    // SelrovexPresenterFactory takes this type as its menuPresenterProvider.
    return provideMenuPresenter(serviceModule, featureProvider.get());
  }
}
