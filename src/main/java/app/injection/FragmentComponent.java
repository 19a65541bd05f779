/*
 * Declares what a fragment-level component offers: member injection for four screens, one shared
 * EventListener, and a builder that creates such a component.
 */
package app.injection;

import com.dradario.promo.newsubscription.PremiumPromoActivity;
import com.dradario.realdrum.features.dailyrewards.DailyRewardsFragment;
import com.dradario.realdrum.features.moreapps.DrumMoreAppsFragment;
import com.dradario.realdrum.root.RootActivity;

import app.session.events.EventListener;

public interface FragmentComponent {

  void injectDailyRewardsFragment(DailyRewardsFragment dailyRewardsFragment);
  void injectRootActivity(RootActivity target);
  void injectPromoActivity(PremiumPromoActivity premiumPromoActivity);
  void injectMoreApps(DrumMoreAppsFragment target);

  /**
   * Returns one EventListener value from the component's providers.
   */
  public EventListener getSharedPrefs();

  /**
   * Creates a new FragmentComponent on each build call.
   */
  interface FragmentComponentBuilder {
    FragmentComponent build();
  }
}
