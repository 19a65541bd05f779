package com.draratix.android.sdk.om

import android.view.View
import com.draratix.android.sdk.tracking.ViewabilityTracker
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import org.json.JSONException

/**
 * Manages the Open Measurement session and Viewability Trackers for trackable ad either via the
 * JSAdSession or the NativeAdSession.
 */
internal interface OmSessionController {
    /**
     * Null before a session starts or after its state is cleared. The default methods below then
     * do nothing.
     */
    val adSession: AdSession?

    /**
     * Clear the Ad Session state
     */
    fun clearSessionState()

    /**
     * Starts the ad session for the given [view].
     */
    @Throws(JSONException::class)
    fun startAdSession(view: View)

    /**
     * Registers the given [adView] as the ad view of the session.
     */
    fun registerAdView(adView: View) {
        adSession?.registerAdView(adView)
    }

    /**
     * Creates a tracker for the ads session.
     *
     * @param visibilityData the visibility percentage.
     *
     * @return the ad views viewability tracker.
     */
    fun createTracker(visibilityData: Float): ViewabilityTracker = NoOpSessionTracker()

    /**
     * Register all available views that may be considered part of the ad view.
     */
    fun addFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose) {
        // An IllegalArgumentException is logged and swallowed here, so callers never see it.
        try {
            adSession?.addFriendlyObstruction(friendlyObstruction, purpose)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * Remove the [View] that was registered before as a friendly obstruction.
     */
    fun removeFriendlyObstruction(friendlyObstruction: View) {
        try {
            adSession?.removeFriendlyObstruction(friendlyObstruction)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error removing registered obstruction with error msg - ${e.localizedMessage}")
        }
    }

    /**
     * Removes any views that were registered as friendly obstructions.
     */
    fun removeAllFriendlyObstructions() {
        // This call has no catch. OmAdSession's wrapper catches IllegalArgumentException from it.
        adSession?.removeAllFriendlyObstructions()
    }

    /**
     * Finish the Ad Session.
     */
    fun finishSession() {
        // adSession is read before clearSessionState, so finish reaches the live session even if
        // clearing drops the reference.
        adSession?.finish()
        clearSessionState()
    }

    /**
     * No-Op Ads Session Tracker.
     */
    class NoOpSessionTracker : ViewabilityTracker
}
