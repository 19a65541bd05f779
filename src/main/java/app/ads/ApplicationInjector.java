/*
 * Static setters used by the app graph: each method takes the application and one value and hands
 * the value to exactly one setter. The pairing follows the setter that is called, not the method
 * name. For example, injectSessionProvider stores daily-rewards preferences, and injectPurchase
 * stores the app analyst.
 */
package app.ads;

import com.dradario.realdrum.DrumApplication;

import analytics.Analyst;
import analytics5.IntentLauncher;
import app.logging.EventLogger;
import app.analytics2.FirebaseAnalyticsTracker;
import app.billing4.Purchaser;
import app.feature.FeatureProvider;
import app.menu.PromoAnalyst;
import app.onboarding.attribution.AttributionViewModel;
import app.onboarding3.OnboardingTypesRepository;
import app.onboarding3.PurchaseScreenIdManager;
import app.prefs3.PreferenceStore;
import app.purchase2.EventService;
import app.purchase2.HighlightSongHolder;
import app.push.PushHandler;
import app.rewards.DailyRewardsPreferencesSource;
import app.rx.PromoManager;
import db.AmplitudeAnalytics;
import di.MultisubscriptionCheck;
import lanvitec.CrossPromoListener;
import session2.SessionManager;

/**
 * Fills the injected members of DrumApplication; the app graph (app/injection/AppComponents)
 * calls one method per member.
 */
public final class ApplicationInjector {

  /**
   * Holds only static methods, so no instance is created.
   */
  private ApplicationInjector() {
  }

  public static void injectSessionProvider(DrumApplication instance, DailyRewardsPreferencesSource value) {
    instance.setDailyRewardsPreferences(value);
  }

  public static void injectStore(DrumApplication instance, AppPreferences value) {
    instance.setAppPreferences(value);
  }

  public static void injectPlayback(DrumApplication instance, FeatureProvider value) {
    instance.setFeatureProvider(value);
  }

  public static void injectPromoCache(DrumApplication instance, Purchaser value) {
    instance.setPurchaser(value);
  }

  /**
   * The Analyst passed here becomes the application's app analyst. The Firebase tracker arrives
   * separately, through injectAnalyticsHelper.
   */
  public static void injectPurchase(DrumApplication instance, Analyst value) {
    instance.setAppAnalyst(value);
  }

  public static void injectAnalyticsHelper(DrumApplication instance, FirebaseAnalyticsTracker value) {
    instance.setFirebaseAnalyst(value);
  }

  public static void injectAnalytics(DrumApplication instance, PromoAnalyst value) {
    instance.setPromoAnalyst(value);
  }

  /**
   * The PromoManager is stored as the application's remote config.
   */
  public static void injectSettings(DrumApplication instance, PromoManager value) {
    instance.setRemoteConfig(value);
  }

  public static void injectNetwork(DrumApplication instance, CrossPromoListener value) {
    instance.setCrossPromo(value);
  }

  public static void injectSync(DrumApplication instance, EventService value) {
    instance.setShortcutsRegistrar(value);
  }

  public static void injectBillingHelper(DrumApplication instance, IntentLauncher value) {
    instance.setDynamicLinkHandler(value);
  }

  /**
   * The PreferenceStore is stored as the attribution data source.
   */
  public static void injectNotification(DrumApplication instance, PreferenceStore value) {
    instance.setAttributionDataSource(value);
  }

  /**
   * The PushHandler is stored through the attribution-analytics setter.
   */
  public static void injectPushHandler(DrumApplication instance, PushHandler value) {
    instance.setAttributionAnalytics(value);
  }

  /**
   * The AmplitudeAnalytics value is stored as the rewards repository.
   */
  public static void injectDailyBonus(DrumApplication instance, AmplitudeAnalytics value) {
    instance.setRewardsRepository(value);
  }

  /**
   * The AttributionViewModel is stored as the trial info holder.
   */
  public static void injectSettingsHelper(DrumApplication instance, AttributionViewModel value) {
    instance.setTrialInfoHolder(value);
  }

  public static void injectUser2(DrumApplication instance, OnboardingTypesRepository value) {
    instance.setOnboardingTypesRepository(value);
  }

  public static void injectUser(DrumApplication instance, PurchaseScreenIdManager value) {
    instance.setPurchaseScreenIdManager(value);
  }

  public static void injectCache(DrumApplication instance, EventLogger value) {
    instance.setCommonEventLogger(value);
  }

  /**
   * The HighlightSongHolder is stored as the song-list memory cache.
   */
  public static void injectDrumKit(DrumApplication instance, HighlightSongHolder value) {
    instance.setSongListMemoryCache(value);
  }

  public static void injectCacheProvider(DrumApplication instance, SessionManager value) {
    instance.setUserSessionManager(value);
  }

  /**
   * The MultisubscriptionCheck is stored as the use case that tells whether the user is premium.
   */
  public static void injectAccount(DrumApplication instance, MultisubscriptionCheck value) {
    instance.setFetchIsPremiumUseCase(value);
  }
}
