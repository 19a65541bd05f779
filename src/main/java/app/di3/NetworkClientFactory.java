package app.di3;

import app.rx.ConfigProvider;

/**
 * Supplies the ConfigProvider from DrumModule.createRemoteConfig. Each get() calls the module
 * again, and nothing is cached here.
 */
public final class NetworkClientFactory implements to.a_2<ConfigProvider> {
  private final DrumModule component;

  public NetworkClientFactory(DrumModule component) {
    this.component = component;
  }

  public static NetworkClientFactory create(DrumModule component) {
    return new NetworkClientFactory(component);
  }

  public static ConfigProvider provide(DrumModule component) {
    return pn.c_2.c(component.createRemoteConfig());
  }

  @Override
  public ConfigProvider get() {
    return provide(component);
  }
}
