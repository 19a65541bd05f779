/*
 * Each static setter writes one dependency straight into a field of RootActivity, so those fields
 * must be visible from this package. Calls can come in any order, and a second call replaces the
 * first value. Several setter names differ from the fields they fill; the comments below name the
 * field each one writes.
 */
package app.root;

import com.dradario.realdrum.root.RootActivity;

import analyst.NotificationsLoggerWrapper;
import app.consent.ConsentStatus;
import app.onboarding3.OnboardingTypesRepository;
import app.premium2.PremiumStatusSource;
import app.privacy2.RootPresenter;
import app.purchase2.HighlightSongHolder;
import app.reward.RewardParamsLoader;
import consent.ConsentManager;
import di.IntegrationPreferences;
import offer.PremiumStateSource;

/**
 * Fills the injected members of RootActivity; FragmentComponent.injectRootActivity calls it.
 */
public final class RootActivityInjector {

  /**
   * The private constructor means no instance is ever created; only the static methods are used.
   */
  private RootActivityInjector() {
  }

  public static void setRootPresenter(RootActivity instance, RootPresenter value) {
    instance.rootPresenter = value;
  }

  /**
   * Writes dailyRewardsParamsProvider.
   */
  public static void setDailyRewardsParams(RootActivity instance, RewardParamsLoader value) {
    instance.dailyRewardsParamsProvider = value;
  }

  public static void setConsentFlowChangeRelay(RootActivity instance, ConsentStatus value) {
    instance.consentFlowChangeRelay = value;
  }

  public static void setConsentManager(RootActivity instance, ConsentManager value) {
    instance.consentManager = value;
  }

  /**
   * Writes songListMemoryCache.
   */
  public static void setHighlightSongHolder(RootActivity instance, HighlightSongHolder value) {
    instance.songListMemoryCache = value;
  }

  public static void setOnboardingTypesRepository(RootActivity instance, OnboardingTypesRepository value) {
    instance.onboardingTypesRepository = value;
  }

  /**
   * Writes trialUnsubPromoResolver, not a field named after the setter.
   */
  public static void setPremiumController(RootActivity instance, PremiumStatusSource value) {
    instance.trialUnsubPromoResolver = value;
  }

  /**
   * Writes specialOfferResolver.
   */
  public static void setPremiumStateSource(RootActivity instance, PremiumStateSource value) {
    instance.specialOfferResolver = value;
  }

  public static void setIntegrationPreferences(RootActivity instance, IntegrationPreferences value) {
    instance.integrationPrefs = value;
  }

  /**
   * Writes notificationLogger.
   */
  public static void setAnalyticsTracker(RootActivity instance, NotificationsLoggerWrapper value) {
    instance.notificationLogger = value;
  }
}
