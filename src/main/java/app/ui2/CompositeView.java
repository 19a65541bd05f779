/*
 * Combines the overlay presenter, list view and page-change contracts. Forwarders passes
 * page-selected and page-scrolled events, with the same instance and arguments, to
 * PageChangeListener.PageChangeDefaults.
 */
package app.ui2;

import app.onboarding.PageChangeListener;
import app.onboarding.overlay.OverlayPresenter;

public interface CompositeView extends OverlayPresenter, ListView, PageChangeListener {
    final class Forwarders {
        public static void forwardInt(CompositeView instance, int position) {
            PageChangeListener.PageChangeDefaults.notifyPageSelected(instance, position);
        }

        public static void forwardIntFloatInt(CompositeView instance, int position, float positionOffset, int positionOffsetPixels) {
            PageChangeListener.PageChangeDefaults.notifyPageScrolled(instance, position, positionOffset, positionOffsetPixels);
        }
    }
}
