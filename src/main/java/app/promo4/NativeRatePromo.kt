/*
 * Shows the Play in-app review flow and reports whether it appeared. Showing starts a five-second
 * timeout on the main looper and requests review info; whichever finishes first decides the
 * outcome, and the other is cancelled or ignored. On success the review flow is launched with its
 * start time recorded, and when it completes the elapsed time chooses between a close event and a
 * failure. Each failure path reports failure and logs the error.
 */
package app.promo4

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.logging.Logger
import app.promo10.RateRequestPromo
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task

class NativeRatePromo(
        config: RateRequestPromo,
        relatedCampaignId: String,
        private val logger: Logger
) : PromoBase<RateRequestPromo>(config, relatedCampaignId) {

    private var showStartTime: Long? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun showInActivity(activity: Activity) {
        // Set by the timeout so that a late review-info result is dropped instead of launching the
        // flow after failure was already reported.
        var timedOut = false

        val timeoutRunnable = object : Runnable {
            override fun run() {
                timedOut = true
                onReviewFailed(IllegalStateException("Request review flow timeout"))
            }
        }

        // Give up if the review info doesn't arrive within 5 seconds
        mainHandler.postDelayed(timeoutRunnable, 5000)

        val reviewManager = ReviewManagerFactory.create(activity)

        reviewManager.requestReviewFlow().addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
            override fun onComplete(request: Task<ReviewInfo>) {
                if (timedOut) return
                // Cancels the pending timeout so it cannot report a second failure.
                mainHandler.removeCallbacks(timeoutRunnable)
                if (request.isSuccessful) {
                    launchReviewFlow(activity, reviewManager, request.result)
                } else {
                    onReviewFailed(request.exception)
                }
            }
        })
    }

    private fun launchReviewFlow(activity: Activity, reviewManager: ReviewManager, reviewInfo: ReviewInfo) {
        // Start of the window that onReviewShown measures against.
        showStartTime = System.currentTimeMillis()
        reviewManager.launchReviewFlow(activity, reviewInfo)
                .addOnSuccessListener(object : OnSuccessListener<Void?> {
                    // The success callback fires when the flow ends, whether or not a review card
                    // appeared, so the elapsed time decides the outcome.
                    override fun onSuccess(ignored: Void?) {
                        onReviewShown()
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        onReviewFailed(exception)
                    }
                })
    }

    private fun onReviewFailed(error: Throwable?) {
        notifyFailed()
        logger.logException(TAG, error)
    }

    private fun onReviewShown() {
        val startTime = showStartTime
        // A flow that finishes in under a second is treated as never shown
        val promoShown = when {
            startTime != null -> {
                val duration = System.currentTimeMillis() - startTime
                logger.logDebug(TAG, "Native rate show duration - $duration ms")
                // For example, 1500 ms gives a close event, while 800 ms is reported as a failure.
                duration >= 1000
            }
            else -> false
        }
        if (promoShown) {
            notifyClosed()
        } else {
            val error = IllegalStateException("Native rate wasn't shown")
            onReviewFailed(error)
        }
    }

    companion object {
        private const val TAG = "RateRequestNativePromo"
    }

}
