/*
 * Supplies the PreferenceStore that DrumModule.createAttributionDataSource returns; get() calls
 * the static provideDatabase, so the module method runs on each request and nothing is kept
 * between calls.
 */
package app.di3;

import app.prefs3.PreferenceStore;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseProvider implements Provider<PreferenceStore> {
  private final DrumModule module;

  public DatabaseProvider(DrumModule module) {
    this.module = module;
  }

  @Override
  public PreferenceStore get() {
    return provideDatabase(module);
  }

  public static DatabaseProvider create(DrumModule module) {
    return new DatabaseProvider(module);
  }

  public static PreferenceStore provideDatabase(DrumModule module) {
    return Preconditions.requireNonNull(module.createAttributionDataSource());
  }
}
