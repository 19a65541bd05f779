/*
 * Makes a PromoView with PurchaseModule.createPurchaseViewModel from a PromoRepository,
 * PurchaseAnalytics and a PurchaseScreenIdManager. Only providers are stored; each get() resolves
 * the three inputs and calls provideSongList, which invokes the module. PromoRepository is the
 * type PaywallRouterProvider yields, and the screen id manager is the type PreferencesProvider
 * yields. When they are wired together, a get() here can run the router, paywall and
 * purchase-screen chains first.
 */
package app.di3;

import app.premium.PromoRepository;
import app.premium.PromoView;
import app.onboarding3.PurchaseScreenIdManager;
import analytics4.PurchaseAnalytics;
import app.di.internal.Preconditions;
import javax.inject.Provider;

public final class SongListProvider implements Provider<PromoView> {
  private final PurchaseModule purchaseModule;

  private final Provider<PromoRepository> promoRepositoryProvider;

  private final Provider<PurchaseAnalytics> purchaseAnalyticsProvider;

  private final Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  public SongListProvider(PurchaseModule purchaseModule,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<PurchaseAnalytics> purchaseAnalyticsProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    this.purchaseModule = purchaseModule;
    this.promoRepositoryProvider = promoRepositoryProvider;
    this.purchaseAnalyticsProvider = purchaseAnalyticsProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
  }

  @Override
  public PromoView get() {
    // The order has side effects: the repository, and any paywall chain behind it, is resolved
    // before the analytics and the screen id manager.
    return provideSongList(purchaseModule, promoRepositoryProvider.get(), purchaseAnalyticsProvider.get(), purchaseScreenIdManagerProvider.get());
  }

  public static SongListProvider create(PurchaseModule purchaseModule,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<PurchaseAnalytics> purchaseAnalyticsProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider) {
    return new SongListProvider(purchaseModule, promoRepositoryProvider, purchaseAnalyticsProvider, purchaseScreenIdManagerProvider);
  }

  /**
   * Static path for callers holding the three values; the result passes through Preconditions.requireNonNull.
   */
  public static PromoView provideSongList(PurchaseModule purchaseModule,
      PromoRepository promoRepository, PurchaseAnalytics purchaseAnalytics,
      PurchaseScreenIdManager purchaseScreenIdManager) {
    return Preconditions.requireNonNull(purchaseModule.createPurchaseViewModel(promoRepository, purchaseAnalytics, purchaseScreenIdManager));
  }
}
