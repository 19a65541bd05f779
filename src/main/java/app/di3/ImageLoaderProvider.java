/*
 * Creates a PromoTextFormatter by handing an Android Context to
 * PurchaseModule.createLocaleProvider. get() looks up the Context from its provider on every call
 * and then goes through the static provideImageLoader. This class stores only the module and the
 * Context provider, never a built formatter.
 */
package app.di3;

import android.content.Context;

import app.promo2.PromoTextFormatter;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class ImageLoaderProvider implements Provider<PromoTextFormatter> {
  private final PurchaseModule purchaseModule;

  private final Provider<Context> contextProvider;

  public ImageLoaderProvider(PurchaseModule purchaseModule, Provider<Context> contextProvider) {
    this.purchaseModule = purchaseModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public PromoTextFormatter get() {
    return provideImageLoader(purchaseModule, contextProvider.get());
  }

  public static ImageLoaderProvider create(PurchaseModule purchaseModule,
      Provider<Context> contextProvider) {
    return new ImageLoaderProvider(purchaseModule, contextProvider);
  }

  public static PromoTextFormatter provideImageLoader(PurchaseModule purchaseModule,
      Context context) {
    return Preconditions.requireNonNull(purchaseModule.createLocaleProvider(context));
  }
}
