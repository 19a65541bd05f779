/*
 * Produces SpecialOfferActions from a SpecialOfferRepository, a PurchaseScreenIdManager,
 * PurchaseAnalytics and IntegrationPreferences, all resolved in get() and forwarded to
 * SettingsModule.createSettingsPresenter. When the repository provider is a SettingsModelFactory,
 * that factory also resolves IntegrationPreferences. One get() here then requests preferences
 * twice, once for each factory.
 */
package app.di2;

import analytics4.PurchaseAnalytics;
import app.onboarding3.PurchaseScreenIdManager;
import app.specialoffer.SpecialOfferRepository;
import app.specialoffer.SpecialOfferActions;
import di.IntegrationPreferences;
import app.di.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the SpecialOfferActions through SettingsModule.createSettingsPresenter. It needs a
 * SpecialOfferRepository, so each get() also runs whatever building the SpecialOfferRepository provider does.
 */
public final class SettingsPresenterFactory implements Provider {
  private final SettingsModule actionModule;

  /**
   * Named settingsModelProvider but typed as SpecialOfferRepository, the type that
   * SettingsModelFactory produces.
   */
  private final Provider<SpecialOfferRepository> settingsModelProvider;

  private final Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider;

  private final Provider<PurchaseAnalytics> purchaseAnalyticsProvider;

  private final Provider<IntegrationPreferences> integrationPreferencesProvider;

  public SettingsPresenterFactory(SettingsModule actionModule, Provider<SpecialOfferRepository> settingsModelProvider,
      Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider,
      Provider<PurchaseAnalytics> purchaseAnalyticsProvider, Provider<IntegrationPreferences> integrationPreferencesProvider) {
    this.actionModule = actionModule;
    this.settingsModelProvider = settingsModelProvider;
    this.purchaseScreenIdManagerProvider = purchaseScreenIdManagerProvider;
    this.purchaseAnalyticsProvider = purchaseAnalyticsProvider;
    this.integrationPreferencesProvider = integrationPreferencesProvider;
  }

  public static SettingsPresenterFactory create(SettingsModule actionModule,
      Provider<SpecialOfferRepository> settingsModelProvider, Provider<PurchaseScreenIdManager> purchaseScreenIdManagerProvider,
      Provider<PurchaseAnalytics> purchaseAnalyticsProvider, Provider<IntegrationPreferences> integrationPreferencesProvider) {
    return new SettingsPresenterFactory(actionModule, settingsModelProvider, purchaseScreenIdManagerProvider, purchaseAnalyticsProvider, integrationPreferencesProvider);
  }

  /**
   * The manager arrives as purchaseScreenIdStorage and is passed on unchanged, second after the
   * repository. All four types differ, so the order is checked when the code compiles.
   */
  public static SpecialOfferActions provideSettingsPresenter(SettingsModule actionModule, SpecialOfferRepository model,
      PurchaseScreenIdManager purchaseScreenIdStorage, PurchaseAnalytics purchaseAnalytics,
      IntegrationPreferences integrationPreferences) {
    return Preconditions.requireNonNull(actionModule.createSettingsPresenter(model, purchaseScreenIdStorage, purchaseAnalytics, integrationPreferences));
  }

  @Override
  public SpecialOfferActions get() {
    // Resolution runs left to right, repository first and preferences last. A failure while
    // building the repository ends the call before the screen id manager, the analytics or the
    // preferences are requested.
    return provideSettingsPresenter(actionModule, settingsModelProvider.get(), purchaseScreenIdManagerProvider.get(), purchaseAnalyticsProvider.get(), integrationPreferencesProvider.get());
  }
}
