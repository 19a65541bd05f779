/*
 * Shows a fullscreen promo banner image. onCreate checks the intent for campaignId, imageUrl and
 * timeoutSeconds. onStart fetches the image through the renderer of the dependencies published to
 * the base class, while a main-thread timer ends the activity with the timeout result if the image
 * does not arrive in time. Tapping the image runs the campaign's strategy, which may close with
 * the click result, and the close button and back both finish as cancelled.
 */
package com.dradario.custompromos.promos.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.android.hasExtras
import app.android.setImmersiveMode
import com.dradario.realdrum2free.R
import app.promo3.PromoStrategyRegistry
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_banner.*
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class BannerActivity : FullscreenOrientatedActivity() {

    private var loadDisposable: Disposable? = null

    /**
     * The handler is tied to the main looper, so the timeout runnable finishes the activity on the
     * UI thread.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When an extra is missing, the layout is never set and the promo ends with the timeout
        // result.
        if (hasRequiredParams()) {
            setupViews()
        } else {
            finishWithTimeout()
        }
    }

    override fun onStart() {
        super.onStart()
        // The load starts again on each start, because onStop disposes the previous one.
        loadBannerImage()
    }

    override fun onStop() {
        super.onStop()
        // Dropping the load and every pending callback here keeps a stopped activity from getting
        // a bitmap or a late timeout finish.
        loadDisposable?.dispose()
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            setImmersiveMode()
        }
    }

    override fun onBackPressed() {
        finishCancelled()
    }

    private fun hasRequiredParams(): Boolean {
        return intent.hasExtras("campaignId", "imageUrl", "timeoutSeconds") { paramKey ->
            logError("Can't find parameter with key '$paramKey' in intent. Closing promo.")
        }
    }

    private fun loadBannerImage() {
        val imageUrl = intent.getStringExtra("imageUrl")!!
        val timeoutSeconds = intent.getIntExtra("timeoutSeconds", 0)

        val handler = timeoutHandler
        val runnable = Runnable {
            logWarning("Can't load image due to timeout. Url: $imageUrl. Timeout seconds: $timeoutSeconds")
            finishWithTimeout()
        }

        // The subject replays the latest published dependencies, so the fetch waits until
        // publishDependencies is called and then runs getImage on the io scheduler.
        loadDisposable = dependenciesSubject
                .flatMapSingle { it.getRenderer().getImage(imageUrl) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Cancelling the timer first stops it from closing a banner that is already
                    // shown.
                    handler.removeCallbacks(runnable)
                    progressBar.visibility = View.GONE
                    imageView.setImageBitmap(it)
                }, {
                    logError("Can't load image. Error: $it")
                    finishWithTimeout()
                })

        // The timer is posted after subscribing. For example, a timeoutSeconds of 10 posts the
        // runnable 10000 ms later, and a missing extra gives 0, which fires on the next main-loop
        // pass.
        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong()))
    }

    private fun setupViews() {
        setContentView(R.layout.activity_banner)

        imageView.setOnClickListener {
            // The strategy receives closePromoWithClickAction as its way to finish with the click
            // result.
            PromoStrategyRegistry.getStrategy(readCampaignId())
                    .perform(this, ::closePromoWithClickAction)
        }
        buttonClose.setOnClickListener { cancelPromo() }
    }

    private fun readCampaignId(): String = intent.getStringExtra("campaignId")!!

    private fun logError(message: String) {
        Log.e("BannerActivity", message)
    }

    private fun logWarning(message: String) {
        Log.w("BannerActivity", message)
    }

    private fun cancelPromo() {
        finishCancelled()
    }
}
