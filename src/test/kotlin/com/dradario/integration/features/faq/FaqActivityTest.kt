/*
 * Checks that the home screen's FAQ menu item opens FaqActivity and that its WebView shows a local
 * file holding exactly the page a LocalServer serves. Before the class runs, the server gets a
 * config whose support entry points at that page, and the promo.config.url system property is set
 * to it; afterwards the property is cleared and the server closed. The test starts as a returning
 * user, waits for the support feature, accepts consent, reaches the song list, then taps the menu
 * until an activity start is recorded.
 */
package com.dradario.integration.features.faq

import android.view.ViewGroup
import android.webkit.WebView
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.dradario.support.SupportFeature
import moreapps.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URI

/** FAQ from the home screen's menu: the served page is downloaded to a local file and shown from there. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FaqActivityTest {

    @Test
    fun theMenusFaqShowsTheServedFaqPageFromALocalCopy() {
        // Marks the onboarding and tutorial as done, so the start queue goes to the home screen
        // instead of the onboarding.
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        server.awaitFeature(activity, "support", SupportFeature::class.java)
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        // The user taps FAQ in the toolbar menu (again, until the home has read its support feature).
        AppLauncher.waitUntil(activity, 5) { shadowOf(activity).clickMenuItem(R.id.item_faq); shadowOf(activity).peekNextStartedActivity() != null }
        // Pops the recorded intent; Robolectric does not start it, so the test builds FaqActivity
        // from it below.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, intent.component!!.className)

        val faq = Robolectric.buildActivity(FaqActivity::class.java, intent).setup().get()
        // The WebView must be the first child of the content frame, i.e. the view set as content.
        val web = faq.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Polls for up to 10 s because the page is downloaded before anything is loaded.
        AppLauncher.waitUntil(faq, 10) { shadowOf(web).lastLoadedUrl != null }
        val shown = shadowOf(web).lastLoadedUrl
        assertEquals("file", URI(shown).scheme)
        // Reading the file at the URI's path proves the shown copy holds exactly PAGE.
        assertEquals(PAGE, File(URI(shown).path).readText())
    }

    companion object {
        private const val PAGE = "<html><body><h1>Drum FAQ</h1><p>How do I unlock a kit?</p></body></html>"
        private val server = LocalServer(mapOf("/faq.html" to PAGE))

        @BeforeClass @JvmStatic
        fun serve() {
            server.pages["/config"] = LocalServer.config(""""support": {"email": "help@drums.example", "faq_url": "${server.url("/faq.html")}"}""")
            // Set before any activity starts, so the app's config request reaches the local
            // server.
            System.setProperty("promo.config.url", server.url("/config"))
        }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close() }
    }
}
