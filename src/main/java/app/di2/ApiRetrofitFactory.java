/*
 * Supplies a Retrofit on demand. get() pulls an OkHttpClient and a Gson from their providers and
 * hands both, with the stored NetworkModule, to the static provideRetrofit, which delegates to the
 * module.
 */
package app.di2;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Combines an OkHttpClient and a Gson through NetworkModule.createRetrofit.
 * PurchaseApiServiceFactory and SongPacksApiServiceFactory both take a Retrofit provider.
 */
public final class ApiRetrofitFactory implements Provider {
  private final NetworkModule dataModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiRetrofitFactory(NetworkModule dataModule, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.dataModule = dataModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static ApiRetrofitFactory create(NetworkModule dataModule,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new ApiRetrofitFactory(dataModule, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule dataModule, OkHttpClient okHttpClient,
      Gson gson) {
    return Preconditions.requireNonNull(dataModule.createRetrofit(okHttpClient, gson));
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client provider runs before the Gson
    // provider, and if it throws, Gson is never requested. Nothing is kept between calls, so each
    // call invokes createRetrofit again.
    return provideRetrofit(dataModule, okHttpClientProvider.get(), gsonProvider.get());
  }
}
