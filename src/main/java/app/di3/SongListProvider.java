package app.di3;

import app.premium.PromoRepository;
import app.premium.PromoView;
import app.onboarding3.PurchaseScreenIdManager;
import analytics4.PurchaseAnalytics;

/**
 * Yields PromoView from purchaseModule.createPurchaseViewModel, given the promo repository,
 * purchase analytics and purchase screen id manager.
 */
public final class SongListProvider implements to.a_2<PromoView> {
  private final PurchaseModule purchaseModule;

  private final to.a_2<PromoRepository> promoRepositoryProvider;

  private final to.a_2<PurchaseAnalytics> purchaseAnalyticsProvider;

  private final to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  public SongListProvider(PurchaseModule purchaseModule,
      to.a_2<PromoRepository> promoRepositoryProvider,
      to.a_2<PurchaseAnalytics> purchaseAnalyticsProvider,
      to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    this.purchaseModule = purchaseModule;
    this.promoRepositoryProvider = promoRepositoryProvider;
    this.purchaseAnalyticsProvider = purchaseAnalyticsProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
  }

  @Override
  public PromoView get() {
    // Resolves promo repository, purchase analytics and screen id manager in that order on every
    // call; nothing is kept between calls.
    return provideSongList(purchaseModule, promoRepositoryProvider.get(), purchaseAnalyticsProvider.get(), purchaseScreenIdManagerProvider.get());
  }

  public static SongListProvider create(PurchaseModule purchaseModule,
      to.a_2<PromoRepository> promoRepositoryProvider,
      to.a_2<PurchaseAnalytics> purchaseAnalyticsProvider,
      to.a_2<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    return new SongListProvider(purchaseModule, promoRepositoryProvider, purchaseAnalyticsProvider, purchaseScreenIdManagerProvider);
  }

  /**
   * Static path for callers holding the three values; the result passes through pn.c_2.c.
   */
  public static PromoView provideSongList(PurchaseModule purchaseModule,
      PromoRepository promoRepository, PurchaseAnalytics purchaseAnalytics,
      PurchaseScreenIdManager purchaseScreenIdManager) {
    return pn.c_2.c(purchaseModule.createPurchaseViewModel(promoRepository, purchaseAnalytics, purchaseScreenIdManager));
  }
}
