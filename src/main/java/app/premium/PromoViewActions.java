/*
 * View callbacks for the promo screen: a timer, a price, a feature, the content, closing, and a
 * dialog with two Kotlin callbacks. Defaults.close applies the default closeAnimated value.
 */
package app.premium;

import com.dradario.promo.newsubscription.base.PremiumPromoFeature;

import base.MvpView;

import pricing.PriceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PromoViewActions extends MvpView {
    void startTimer(long offerTimeContent);

    void showProduct(PriceInfo offer);

    void showFeature(PremiumPromoFeature value);

    void showContent();

    void close(boolean closeAnimated);

    void showDialog(Function0<Unit> second, Function0<Unit> function0);

    final class Defaults {
        // Bit 0 of mask selects the default closeAnimated = false
        public static void close(PromoViewActions view, boolean closeAnimated, int mask, Object superCall) {
            // A non-null superCall is rejected, so only direct calls are supported.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            // With mask 1, close(false) is called whatever closeAnimated holds; with mask 0,
            // closeAnimated is passed through unchanged.
            view.close((mask & 1) != 0 ? false : closeAnimated);
        }
    }
}
