/*
 * Supplies the ConfigProvider that DrumModule.createRemoteConfig returns, passed through
 * Preconditions.requireNonNull. With no provider inputs, get() is just the static provide applied
 * to the stored module, repeated on every call.
 */
package app.di3;

import app.rx.ConfigProvider;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkClientFactory implements Provider<ConfigProvider> {
  private final DrumModule component;

  public NetworkClientFactory(DrumModule component) {
    this.component = component;
  }

  public static NetworkClientFactory create(DrumModule component) {
    return new NetworkClientFactory(component);
  }

  public static ConfigProvider provide(DrumModule component) {
    return Preconditions.requireNonNull(component.createRemoteConfig());
  }

  @Override
  public ConfigProvider get() {
    return provide(component);
  }
}
