package moreapps.android

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dradario.moreapps.model.entity.AppInfo
import com.dradario.moreapps.model.entity.MoreAppsFeature
import com.dradario.promo.lanvitec.LanviTecApp
import com.dradario.realdrum2free.R
import lanvitec.LanviTecListener
import lanvitec.PromoPlacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MoreAppsFragmentTest {

    @Test
    fun moreAppsListsTheFeatureAppsAndATapOnTheShownCardOpensItsStorePage() {
        val opened = mutableListOf<String>()
        val feature = MoreAppsFeature().apply {
            appsInfos = listOf(
                AppInfo().apply { appName = "guitar"; title = "Real Guitar"; appId = "com.example.guitar" },
                AppInfo().apply { appName = "piano"; title = "Real Piano"; appId = "com.example.piano" })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MoreAppsFragment().apply {
            lanviTec = object : LanviTecListener {
                override fun onPromoSelected(donor: LanviTecApp, promoted: LanviTecApp, placement: PromoPlacement) {
                    opened += placement.url.orEmpty()
                }
            }
            arguments = Bundle().apply { putSerializable("ARGUMENT_FEATURE", feature) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvApps)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(true, list.adapter!!.itemCount > 0)

        // The first card is the one shown: a tap opens the store page of its app.
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildAdapterPosition(it) == 0 }.performClick()
        assertEquals(listOf("market://details?id=com.example.guitar"), opened)
    }
}
