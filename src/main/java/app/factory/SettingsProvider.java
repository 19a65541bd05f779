/*
 * Supplies a FileProvider by calling ScreenModule.createAssetFileProvider on each get(). It
 * differs from PlayerProvider, which supplies the same type, only in calling that method instead
 * of createStorageFileProvider. provideSettings passes the result through
 * Preconditions.requireNonNull.
 */
package app.factory;

import app.files.FileProvider;
import javax.inject.Provider;
import app.di.internal.Preconditions;

public final class SettingsProvider implements Provider<FileProvider> {
  private final ScreenModule module;

  public SettingsProvider(ScreenModule module) {
    this.module = module;
  }

  @Override
  public FileProvider get() {
    return provideSettings(module);
  }

  public static SettingsProvider create(ScreenModule module) {
    return new SettingsProvider(module);
  }

  public static FileProvider provideSettings(ScreenModule module) {
    return Preconditions.requireNonNull(module.createAssetFileProvider());
  }
}
