/*
 * Supplies a ProgressContainer from NetworkModule.createProgressContainer.
 * SongPackRepositoryFactory takes a Provider of this type as its last dependency.
 */
package app.di2;

import com.dradario.integration.data.api.ProgressContainer;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ProgressContainerFactory implements Provider {
  private final NetworkModule dataModule;

  public ProgressContainerFactory(NetworkModule dataModule) {
    this.dataModule = dataModule;
  }

  public static ProgressContainerFactory create(NetworkModule dataModule) {
    return new ProgressContainerFactory(dataModule);
  }

  public static ProgressContainer provideProgressContainer(NetworkModule dataModule) {
    return Preconditions.requireNonNull(dataModule.createProgressContainer());
  }

  /**
   * Each call asks the module for a container; no earlier result is reused here.
   */
  @Override
  public ProgressContainer get() {
    return provideProgressContainer(dataModule);
  }
}
