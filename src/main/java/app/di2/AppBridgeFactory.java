/*
 * Produces an AppBridge by passing the application instance to SongListModule on each get(). The
 * application comes from a provider that is resolved on every call.
 */
package app.di2;

import app.purchase2.AppBridge;
import com.dradario.integration.DradarioApplication;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class AppBridgeFactory implements Provider {
  private final SongListModule serviceModule;

  private final Provider<DradarioApplication> applicationProvider;

  public AppBridgeFactory(SongListModule serviceModule,
      Provider<DradarioApplication> applicationProvider) {
    this.serviceModule = serviceModule;
    // Neither the module nor the application provider is checked for null here, yet get()
    // dereferences both on every call, so both must be non-null.
    this.applicationProvider = applicationProvider;
  }

  public static AppBridgeFactory create(SongListModule serviceModule,
      Provider<DradarioApplication> applicationProvider) {
    return new AppBridgeFactory(serviceModule, applicationProvider);
  }

  /**
   * The AppBridge comes from SongListModule.provideOfferSongUnlocker, which is given the
   * application instance.
   */
  public static AppBridge provideAppBridge(SongListModule serviceModule, DradarioApplication app) {
    return Preconditions.requireNonNull(serviceModule.provideOfferSongUnlocker(app));
  }

  @Override
  public AppBridge get() {
    // No bridge is stored, so repeated calls ask the module each time.
    return provideAppBridge(serviceModule, applicationProvider.get());
  }
}
