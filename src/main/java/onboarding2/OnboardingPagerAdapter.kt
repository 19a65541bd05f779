/*
 * Feeds a ViewPager with onboarding page views that are all built once, when the adapter is
 * created, and then attached to and detached from the container by position.
 */
package onboarding2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType

class OnboardingPagerAdapter(
    context: Context,
    onboardingType: OnboardingType,
    private val pages: List<OnboardingPage>
) : PagerAdapter() {

    private val pageFactory = OnboardingPageFactory(context, onboardingType)
    /**
     * Building every view eagerly means an unsupported onboarding type throws during adapter
     * construction, and the same view instances are re-added after destroyItem removes them.
     */
    private var pageViews = pageFactory.createPages(pages)

    /**
     * Getting the count from the page list assumes the factory returns one view per page, or
     * pageViews[position] fails.
     */
    override fun getCount(): Int = pages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewToAdd = pageViews[position]
        container.addView(viewToAdd)

        return viewToAdd
    }

    override fun destroyItem(container: ViewGroup, position: Int, viewToRemove: Any) {
        container.removeView(viewToRemove as View)
    }

    /**
     * Identity comparison works because instantiateItem returns the view itself as the key object.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
