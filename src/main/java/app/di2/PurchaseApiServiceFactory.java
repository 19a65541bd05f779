/*
 * Produces a PurchaseApiService by resolving a Retrofit and handing it to
 * NetworkModule.createPurchaseApiService. The module is fixed at construction.
 */
package app.di2;

import com.dradario.integration.data.api.PurchaseApiService;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Depends on Retrofit, so every get() resolves the retrofit binding before the service is
 * built.
 */
public final class PurchaseApiServiceFactory implements Provider {
  private final NetworkModule dataModule;

  /**
   * When this provider is an ApiRetrofitFactory, resolving it also resolves an OkHttpClient and a
   * Gson on every call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public PurchaseApiServiceFactory(NetworkModule dataModule,
      Provider<Retrofit> retrofitProvider) {
    this.dataModule = dataModule;
    this.retrofitProvider = retrofitProvider;
  }

  public static PurchaseApiServiceFactory create(NetworkModule dataModule,
      Provider<Retrofit> retrofitProvider) {
    return new PurchaseApiServiceFactory(dataModule, retrofitProvider);
  }

  /**
   * Static, so a caller that already holds a Retrofit can build the service without a factory
   * instance.
   */
  public static PurchaseApiService providePurchaseApiService(NetworkModule dataModule,
      Retrofit retrofit) {
    return Preconditions.requireNonNull(dataModule.createPurchaseApiService(retrofit));
  }

  @Override
  public PurchaseApiService get() {
    return providePurchaseApiService(dataModule, retrofitProvider.get());
  }
}
