package app.email

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class EmailSenderTest {

    @Test
    fun contactSupportOpensTheMailAppWithSubjectAndDeviceFactsInTheBody() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A mail app is installed.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } })

        // As the home screen's "contact support" does.
        EmailSender.send(activity, EmailParams("support@drums.example", "Help"), UserParams(true, mapOf("Kit" to "Rock")), Web2WebParams("u-1", "p-2"))
        var mail: Intent? = null
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            mail = shadowOf(activity).nextStartedActivity
            if (mail != null) break
            Thread.sleep(25)
        }

        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", "support@drums.example", "Help"),
            listOf(mail!!.action, mail.dataString, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single(), mail.getStringExtra(Intent.EXTRA_SUBJECT)))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.contains("PRO: true") && body.contains("User UID: u-1") && body.contains("Public id: p-2") && body.contains("Kit: Rock"))
    }
}
