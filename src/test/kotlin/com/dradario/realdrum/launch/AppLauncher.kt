package com.dradario.realdrum.launch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dradario.gdpr.android.dialog.ConsentDialog
import com.dradario.realdrum2free.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import di.IntegrationPreferences
import playback.OnboardingPrefs
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration
import java.util.WeakHashMap

/**
 * The host's part of a start, as Android does it on a tap of the launcher icon: the application from the
 * manifest, then its LAUNCHER activity; the main looper runs until the screen after the splash shows.
 * Prints the screen reached and its visible texts, and writes a PNG of the window.
 * Run with: mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val activity = start()
        var screen = show(activity)
        // A first start shows the consent dialog over the splash: the user accepts it, as on a device.
        if (screen is ConsentDialog) {
            acceptConsent(activity)
            waitUntil(activity) { currentScreen(activity).let { it != null && it !is ConsentDialog && !it.javaClass.simpleName.startsWith("Splash") } }
            screen = show(activity)
        }
        val root = ((screen as? DialogFragment)?.dialog?.window ?: activity.window).decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val png = File(System.getProperty("launcher.png", "target/launcher-screen.png"))
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.path} (${root.width}x${root.height})")
    }

    /** Prints the current screen and its visible texts. */
    private fun show(activity: Activity): Fragment? {
        val screen = currentScreen(activity)
        println("== screen: ${screen?.javaClass?.name ?: activity.javaClass.name}")
        dump(((screen as? DialogFragment)?.dialog?.window ?: activity.window).decorView, 1)
        return screen
    }

    companion object {
        /** Starts the launcher activity and runs the main looper until a screen other than the splash shows. */
        fun start(maxSeconds: Long = 30): Activity {
            val app = RuntimeEnvironment.getApplication()
            // Frames come with the clock that waitUntil advances, not ahead of it (an endless
            // animation would otherwise run the clock on without end).
            ShadowChoreographer.setPaused(true)
            // The device's media player plays the app's sound files (Robolectric's needs to be told it can).
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
            // Android creates the manifest's content providers as the process starts (Firebase starts in
            // one); Robolectric makes each on its first use, so the host uses each once here.
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                app.contentResolver.acquireContentProviderClient(it.authority)?.close()
            }
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull()
                ?: error("no LAUNCHER activity in the manifest")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
            val controller = Robolectric.buildActivity(cls, intent).setup()
            val activity = controller.get()
            controllers[activity] = controller
            waitUntil(activity, maxSeconds) { currentScreen(activity)?.javaClass?.simpleName?.startsWith("Splash") == false }
            return activity
        }

        /** Stores what an earlier run leaves: the onboarding and the tutorial done, so the start queue goes home. */
        fun returningUser() {
            val app = RuntimeEnvironment.getApplication()
            OnboardingPrefs(app).apply { setPlaying(true); reset() }
            IntegrationPreferences(app).isTutorialCompleted = true
        }

        /** Runs the main looper until [done] holds (at most [maxSeconds] of looper and real time). */
        fun waitUntil(activity: Activity, maxSeconds: Long = 30, done: () -> Boolean) {
            val looper = shadowOf(Looper.getMainLooper())
            for (step in 0 until maxSeconds * 10) {
                looper.idleFor(Duration.ofMillis(100))
                // Real time runs with the looper's clock: Rx timers and io threads run on real time.
                Thread.sleep(100)
                deliverNewIntents(activity)
                if (done()) break
            }
        }

        /** Taps Accept on the consent dialog that a first start shows, as the user would. */
        fun acceptConsent(activity: Activity) {
            (currentScreen(activity) as ConsentDialog).dialog!!.findViewById<View>(R.id.al_gdpr_btn_consent_accept).performClick()
        }

        private val controllers = WeakHashMap<Activity, ActivityController<out Activity>>()

        /** The controller of an activity [start] started, e.g. to let the user leave it. */
        fun controllerOf(activity: Activity): ActivityController<out Activity> = controllers.getValue(activity)

        /**
         * The activity is singleTask in the manifest: Android hands an intent that starts its own class
         * to it (onNewIntent) instead of starting another. Other started intents stay for the caller.
         */
        private fun deliverNewIntents(activity: Activity) {
            val shadow = shadowOf(activity)
            val intent = shadow.peekNextStartedActivity() ?: return
            if (intent.component?.className != activity.javaClass.name) return
            shadow.nextStartedActivity
            controllers[activity]?.newIntent(intent)
        }

        /** The innermost resumed fragment, e.g. the NavHostFragment's current destination, or a dialog over it. */
        fun currentScreen(activity: Activity): Fragment? {
            var fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments ?: return null
            var current: Fragment? = null
            while (true) {
                val next = fragments.lastOrNull {
                    it.isResumed && (it.isVisible || (it as? DialogFragment)?.dialog?.isShowing == true)
                } ?: return current
                current = next
                fragments = next.childFragmentManager.fragments
            }
        }

        private fun dump(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            if (v is TextView && v.text.isNotEmpty()) {
                println("  ".repeat(depth) + "${v.javaClass.simpleName}${id?.let { "#$it" } ?: ""}: \"${v.text}\"")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
        }
    }
}

/** Entry point for exec: runs AppLauncher through JUnitCore, exit code 0 on success. */
fun main() {
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    kotlin.system.exitProcess(if (result.wasSuccessful()) 0 else 1)
}
