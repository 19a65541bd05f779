/*
 * Supplies a PreferenceStore by delegating to AppModule.provideAttributionDataSource. The factory
 * holds only the module and no providers.
 */
package app.di2;

import app.prefs3.PreferenceStore;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Provider {
  /**
   * Assigned once in the constructor. A null module would surface only when get() or the static
   * method first calls into it.
   */
  private final AppModule component;

  public PreferenceStoreFactory(AppModule component) {
    this.component = component;
  }

  public static PreferenceStoreFactory create(AppModule module) {
    return new PreferenceStoreFactory(module);
  }

  /**
   * The PreferenceStore is whatever AppModule.provideAttributionDataSource returns, passed through
   * Preconditions.requireNonNull.
   */
  public static PreferenceStore providePreferenceStore(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideAttributionDataSource());
  }

  @Override
  public PreferenceStore get() {
    return providePreferenceStore(component);
  }
}
