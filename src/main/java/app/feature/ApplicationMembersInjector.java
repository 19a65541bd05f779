/*
 * Each static setter passes one injected dependency to the matching DradarioApplication setter.
 * The class holds no state, so callers choose the order. Two targets are named differently:
 * setAnalytics calls setAnalyticsPreferences, and setSongPackRepository calls setSongsRepository.
 */
package app.feature;

import com.dradario.integration.DradarioApplication;
import com.dradario.integration.data.api.PurchaseApiService;

import analytics.Analytics;
import datasource.SongPackRepository;
import di.IntegrationPreferences;

/**
 * Fills the members DradarioApplication declares for injection; both application graphs call it.
 */
public final class ApplicationMembersInjector {

  /**
   * Private, so only the static setters are used.
   */
  private ApplicationMembersInjector() {
  }

  public static void setPreferences(DradarioApplication instance, IntegrationPreferences value) {
    instance.setPreferences(value);
  }

  public static void setAnalytics(DradarioApplication instance, Analytics value) {
    instance.setAnalyticsPreferences(value);
  }

  public static void setSongPackRepository(DradarioApplication instance, SongPackRepository value) {
    instance.setSongsRepository(value);
  }

  public static void setPurchaseApiService(DradarioApplication instance, PurchaseApiService value) {
    instance.setPurchaseApiService(value);
  }
}
