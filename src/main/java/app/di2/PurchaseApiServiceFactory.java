package app.di2;

import com.dradario.integration.data.api.PurchaseApiService;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import network.ApiRetrofit;

/**
 * Depends on ApiRetrofit, so every get() resolves the retrofit binding before the service is
 * built.
 */
public final class PurchaseApiServiceFactory implements Provider {
  private final NetworkModule dataModule;

  private final Provider<ApiRetrofit> retrofitProvider;

  public PurchaseApiServiceFactory(NetworkModule dataModule,
      Provider<ApiRetrofit> retrofitProvider) {
    this.dataModule = dataModule;
    this.retrofitProvider = retrofitProvider;
  }

  public static PurchaseApiServiceFactory create(NetworkModule dataModule,
      Provider<ApiRetrofit> retrofitProvider) {
    return new PurchaseApiServiceFactory(dataModule, retrofitProvider);
  }

  public static PurchaseApiService providePurchaseApiService(NetworkModule dataModule,
      ApiRetrofit retrofit) {
    // The retrofit argument is passed straight to NetworkModule.createPurchaseApiService.
    return Preconditions.requireNonNull(dataModule.createPurchaseApiService(retrofit));
  }

  @Override
  public PurchaseApiService get() {
    return providePurchaseApiService(dataModule, retrofitProvider.get());
  }
}
