package app.di2;

import com.dradario.integration.data.api.SongPacksApiService;
import app.di.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Mirrors PurchaseApiServiceFactory but calls NetworkModule.createSongPacksApiService; both take
 * the same Retrofit type.
 */
public final class SongPacksApiServiceFactory implements Provider {
  private final NetworkModule dataModule;

  private final Provider<Retrofit> retrofitProvider;

  public SongPacksApiServiceFactory(NetworkModule dataModule,
      Provider<Retrofit> retrofitProvider) {
    this.dataModule = dataModule;
    this.retrofitProvider = retrofitProvider;
  }

  public static SongPacksApiServiceFactory create(NetworkModule dataModule,
      Provider<Retrofit> retrofitProvider) {
    return new SongPacksApiServiceFactory(dataModule, retrofitProvider);
  }

  public static SongPacksApiService provideSongPacksApiService(NetworkModule dataModule,
      Retrofit retrofit) {
    return Preconditions.requireNonNull(dataModule.createSongPacksApiService(retrofit));
  }

  @Override
  public SongPacksApiService get() {
    // The retrofit provider is resolved on every call; whether the same Retrofit is reused
    // depends on that provider.
    return provideSongPacksApiService(dataModule, retrofitProvider.get());
  }
}
