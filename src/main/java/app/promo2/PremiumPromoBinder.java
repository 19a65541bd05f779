/*
 * Static helpers that each assign one field of a promo activity: its formatter, its purchaser or
 * its view.
 */
package app.promo2;

import app.billing4.Purchaser;
import app.premium.PromoView;

import com.dradario.promo.newsubscription.PremiumPromoActivity;

/**
 * Injects dependencies into {@link PremiumPromoActivity}.
 */

public final class PremiumPromoBinder {

    public static void setPromoConfig(PremiumPromoActivity promoActivity, PromoTextFormatter config) {
        promoActivity.pageHelper = config;
    }

    /**
     * Stores the purchaser as the activity's tracker.
     */
    public static void setPromoAd(PremiumPromoActivity promoActivity, Purchaser promoTracker) {
        promoActivity.tracker = promoTracker;
    }

    public static void setPromoProduct(PremiumPromoActivity promoActivity, PromoView promoView) {
        promoActivity.subscriptionPresenter = promoView;
    }
}
