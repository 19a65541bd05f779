package app.di2;

import com.dradario.integration.data.api.SongPacksApiService;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import network.ApiRetrofit;

/**
 * Mirrors PurchaseApiServiceFactory but calls NetworkModule.createSongPacksApiService; both take
 * the same ApiRetrofit type.
 */
public final class SongPacksApiServiceFactory implements Provider {
  private final NetworkModule dataModule;

  private final Provider<ApiRetrofit> retrofitProvider;

  public SongPacksApiServiceFactory(NetworkModule dataModule,
      Provider<ApiRetrofit> retrofitProvider) {
    this.dataModule = dataModule;
    this.retrofitProvider = retrofitProvider;
  }

  public static SongPacksApiServiceFactory create(NetworkModule dataModule,
      Provider<ApiRetrofit> retrofitProvider) {
    return new SongPacksApiServiceFactory(dataModule, retrofitProvider);
  }

  public static SongPacksApiService provideSongPacksApiService(NetworkModule dataModule,
      ApiRetrofit retrofit) {
    return Preconditions.requireNonNull(dataModule.createSongPacksApiService(retrofit));
  }

  @Override
  public SongPacksApiService get() {
    // The retrofit provider is resolved on every call; whether the same ApiRetrofit is reused
    // depends on that provider.
    return provideSongPacksApiService(dataModule, retrofitProvider.get());
  }
}
