/*
 * Supplies Analytics by calling GameServices.provideAnalyticsPreferences with no other inputs.
 * get() and the static provideConfig make the same call and pass its result through
 * Preconditions.requireNonNull.
 */
package app.factory;

import analytics.Analytics;
import javax.inject.Provider;
import app.di.internal.Preconditions;

public final class ConfigProvider implements Provider<Analytics> {
  private final GameServices module;

  public ConfigProvider(GameServices module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideConfig(module);
  }

  public static ConfigProvider create(GameServices module) {
    return new ConfigProvider(module);
  }

  public static Analytics provideConfig(GameServices module) {
    return Preconditions.requireNonNull(module.provideAnalyticsPreferences());
  }
}
