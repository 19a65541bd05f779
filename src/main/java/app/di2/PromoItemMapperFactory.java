/*
 * Supplies a PromoItemMapper by forwarding the stored AppModule to the static
 * providePromoItemMapper, which asks the module for it.
 */
package app.di2;

import app.storage.PromoItemMapper;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class PromoItemMapperFactory implements Provider {
  private final AppModule component;

  public PromoItemMapperFactory(AppModule component) {
    this.component = component;
  }

  public static PromoItemMapperFactory create(AppModule module) {
    return new PromoItemMapperFactory(module);
  }

  /**
   * The PromoItemMapper comes from AppModule.provideMapper; SongListPresenterFactory takes this
   * type as one of its dependencies.
   */
  public static PromoItemMapper providePromoItemMapper(AppModule instance) {
    return Preconditions.requireNonNull(instance.provideMapper());
  }

  /**
   * Nothing is cached; every call goes back to the module.
   */
  @Override
  public PromoItemMapper get() {
    return providePromoItemMapper(component);
  }
}
