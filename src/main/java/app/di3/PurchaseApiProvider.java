package app.di3;

import com.dradario.integration.data.api.PurchaseApiService;
import com.dradario.realdrum.DrumApplication;

/**
 * Yields the PurchaseApiService that module.providePurchaseApi builds from the DrumApplication.
 */
public final class PurchaseApiProvider implements to.a_2<PurchaseApiService> {
  private final DrumModule module;

  private final to.a_2<DrumApplication> applicationProvider;

  public PurchaseApiProvider(DrumModule module,
      to.a_2<DrumApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PurchaseApiService get() {
    // The application is resolved through its provider on each call rather than stored here.
    return providePurchaseApi(module, applicationProvider.get());
  }

  public static PurchaseApiProvider create(DrumModule module,
      to.a_2<DrumApplication> applicationProvider) {
    return new PurchaseApiProvider(module, applicationProvider);
  }

  public static PurchaseApiService providePurchaseApi(DrumModule module,
      DrumApplication application) {
    return pn.c_2.c(module.providePurchaseApi(application));
  }
}
