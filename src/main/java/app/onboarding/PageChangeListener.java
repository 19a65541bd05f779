/*
 * ViewPager page listener type. Its nested holder has static page-selected and page-scrolled
 * helpers whose bodies are empty, so calling them does nothing.
 */
package app.onboarding;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

    /**
     * No-op default implementations of the page callbacks.
     */
    static final class PageChangeDefaults {
        public static void notifyPageSelected(PageChangeListener listener, int position) {
        }

        public static void notifyPageScrolled(PageChangeListener listener, int position, float positionOffset, int positionOffsetPixels) {
        }
    }
}
