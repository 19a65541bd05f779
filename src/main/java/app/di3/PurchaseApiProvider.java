/*
 * Obtains the PurchaseApiService from DrumModule.providePurchaseApi, which needs the
 * DrumApplication. get() resolves the application from its provider, the type ApplicationProvider
 * supplies, and passes it to the static providePurchaseApi. The module is called on each request,
 * and nothing is kept here.
 */
package app.di3;

import com.dradario.integration.data.api.PurchaseApiService;
import com.dradario.realdrum.DrumApplication;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PurchaseApiProvider implements Provider<PurchaseApiService> {
  private final DrumModule module;

  private final Provider<DrumApplication> applicationProvider;

  public PurchaseApiProvider(DrumModule module,
      Provider<DrumApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PurchaseApiService get() {
    return providePurchaseApi(module, applicationProvider.get());
  }

  public static PurchaseApiProvider create(DrumModule module,
      Provider<DrumApplication> applicationProvider) {
    return new PurchaseApiProvider(module, applicationProvider);
  }

  public static PurchaseApiService providePurchaseApi(DrumModule module,
      DrumApplication application) {
    return Preconditions.requireNonNull(module.providePurchaseApi(application));
  }
}
