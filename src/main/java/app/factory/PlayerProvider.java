/*
 * Supplies a FileProvider by calling ScreenModule.createStorageFileProvider on each get(), with no
 * injected inputs. providePlayer is the static form, and it passes the result through
 * Preconditions.requireNonNull.
 */
package app.factory;

import app.files.FileProvider;
import javax.inject.Provider;
import app.di.internal.Preconditions;

public final class PlayerProvider implements Provider<FileProvider> {
  private final ScreenModule module;

  public PlayerProvider(ScreenModule module) {
    this.module = module;
  }

  @Override
  public FileProvider get() {
    return providePlayer(module);
  }

  public static PlayerProvider create(ScreenModule module) {
    return new PlayerProvider(module);
  }

  public static FileProvider providePlayer(ScreenModule module) {
    return Preconditions.requireNonNull(module.createStorageFileProvider());
  }
}
