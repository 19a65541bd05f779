/*
 * Starts the app against a local server whose /config serves a support feature, then waits until
 * the home list is shown. It taps Contact in the toolbar menu until an activity start is recorded.
 * The test checks the mail intent: SENDTO with a mailto: URI, the served address, a subject built
 * from the app label, and a body with PRO, Android version and App version lines.
 */
package app.email

import android.content.Intent
import com.dradario.integration.features.selrovex.SongListFragment
import com.dradario.realdrum.launch.AppLauncher
import com.dradario.realdrum2free.R
import com.dradario.support.SupportFeature
import moreapps.LocalServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** "Contact" in the home screen's menu opens a mail to the served support address, with the device facts in its body. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EmailSenderTest {

    @Test
    fun theMenusContactOpensAMailToTheServedAddressWithSubjectAndDeviceFacts() {
        AppLauncher.returningUser()
        val activity = AppLauncher.start()
        server.awaitFeature(activity, "support", SupportFeature::class.java)
        AppLauncher.acceptConsent(activity)
        AppLauncher.waitUntil(activity) { AppLauncher.currentScreen(activity) is SongListFragment }
        // The user taps Contact in the toolbar menu (again, until the home has read its support feature).
        AppLauncher.waitUntil(activity, 10) { shadowOf(activity).clickMenuItem(R.id.item_contact); shadowOf(activity).peekNextStartedActivity() != null }

        val mail = shadowOf(activity).nextStartedActivity
        // The expected subject is the app label followed by " support", so it is built from the
        // label and not written as a fixed string.
        val label = activity.applicationInfo.loadLabel(activity.packageManager)
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", "help@drums.example", "$label support"),
            listOf(mail.action, mail.dataString, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single(), mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Passing the body as the message shows its full text if the check fails.
        assertTrue(body, body.contains("PRO: false") && body.contains("Android version: Android ") && body.contains("App version: "))
    }

    companion object {
        private val server = LocalServer(emptyMap())

        @BeforeClass @JvmStatic
        fun serve() {
            // Before any test runs, the support JSON is served at /config and that URL is set as
            // the promo.config.url property; faq_url points at the same server.
            server.pages["/config"] = LocalServer.config(""""support": {"email": "help@drums.example", "faq_url": "${server.url("/faq.html")}"}""")
            System.setProperty("promo.config.url", server.url("/config"))
        }

        @AfterClass @JvmStatic
        fun stop() { System.clearProperty("promo.config.url"); server.close() }
    }
}
