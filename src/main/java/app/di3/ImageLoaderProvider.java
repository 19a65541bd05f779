package app.di3;

import android.content.Context;

import app.promo2.PromoTextFormatter;

/**
 * Despite the name, this yields the PromoTextFormatter that purchaseModule.createLocaleProvider
 * builds from a Context.
 */
public final class ImageLoaderProvider implements to.a_2<PromoTextFormatter> {
  private final PurchaseModule purchaseModule;

  private final to.a_2<Context> contextProvider;

  public ImageLoaderProvider(PurchaseModule purchaseModule, to.a_2<Context> contextProvider) {
    this.purchaseModule = purchaseModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public PromoTextFormatter get() {
    // The Context is resolved on each call; only its provider is stored here.
    return provideImageLoader(purchaseModule, contextProvider.get());
  }

  public static ImageLoaderProvider create(PurchaseModule purchaseModule,
      to.a_2<Context> contextProvider) {
    return new ImageLoaderProvider(purchaseModule, contextProvider);
  }

  public static PromoTextFormatter provideImageLoader(PurchaseModule purchaseModule,
      Context context) {
    return pn.c_2.c(purchaseModule.createLocaleProvider(context));
  }
}
