/*
 * Holds at most one OmSessionController at a time, either a JsAdSession bound to a WebView or a
 * NativeAdSession bound to a VideoView, and forwards obstruction, tracker and finish calls to it.
 * The session-changing calls check for the main thread through ThreadAssert. The native path needs
 * omSdkJs, which OmSdkInitializer fills in, so it returns false until that has happened.
 * finishSession drops the held session so a later start call can open a new one.
 */
package com.draratix.android.sdk.om

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.VideoView
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.vast.VastAd
import com.draratix.android.sdk.network.NetworkClient
import com.draratix.android.sdk.tracking.ViewabilityTracker
import com.draratix.android.sdk.utility.DraraTixLog
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.Partner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import kotlin.coroutines.CoroutineContext

/**
 * Manages the open measurement service and the JS library.
 */
internal class OmAdSession(
    private val omPartner: Partner,
    internal val networkController: NetworkClient,
    private val assert: ThreadAssert,
    internal val omSdkUrl: String,
    internal val context: Context,
    private val coroutineScope: CoroutineScope,
    internal val ioDispatcher: CoroutineDispatcher
) : CoroutineScope, AdSessionHandler {

    /**
     * Set by OmSdkInitializer.initialize. While it is null or empty, startNativeAdSession refuses
     * to start.
     */
    internal var omSdkJs: String? = null
    /**
     * Null when no session is running. While it is non-null, both start methods log and return
     * without creating another session.
     */
    private var adSession: OmSessionController? = null

    /**
     * Delegates to the injected scope, so coroutines launched on this object share that scope's
     * job and dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose,
        description: String?
    ) {
        assert.runningOnMainThread()
        try {
            // Does nothing when no session has been started.
            adSession?.addFriendlyObstruction(friendlyObstruction, purpose)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun removeAllFriendlyObstructions() {
        assert.runningOnMainThread()
        try {
            adSession?.removeAllFriendlyObstructions()
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error removing all friendly obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun finishSession() {
        assert.runningOnMainThread()
        adSession?.finishSession()
        // Clearing the reference after finishing lets a later startJsAdSession or
        // startNativeAdSession succeed.
        adSession = null
    }

    override fun createTracker(visibilityRatio: Float): ViewabilityTracker {
        // Returns a NoOpTracker when no session exists, for example before any start call or after
        // finishSession.
        return adSession?.createTracker(visibilityRatio) ?: NoOpTracker()
    }

    override fun removeFriendlyObstruction(friendlyObstruction: View) {
        assert.runningOnMainThread()
        try {
            adSession?.removeFriendlyObstruction(friendlyObstruction)
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error removing registered obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun startJsAdSession(webView: WebView, sessionData: String) {
        assert.runningOnMainThread()
        if (adSession != null) {
            DraraTixLog.d("Existing Ad Session already exists.")
            return
        }

        try {
            // The new session is assigned in also before startAdSession runs. A JSONException from
            // the constructor leaves adSession null, but one from startAdSession leaves it set.
            JsAdSession(omPartner, sessionData).also { session ->
                adSession = session
            }.startAdSession(webView)
        } catch (joe: JSONException) {
            DraraTixLog.d("Error starting js om ad session - ${joe.localizedMessage}")
        }
    }

    override fun startNativeAdSession(adView: VideoView, vastAd: VastAd, customData: String): Boolean {
        assert.runningOnMainThread()
        return if (adSession != null) {
            DraraTixLog.d("Existing Ad Session already exists.")
            false
        } else if (omSdkJs.isNullOrEmpty()) {
            DraraTixLog.d("OM JS does not exist or is empty")
            false
        } else {
            try {
                // The branch above ensures omSdkJs is neither null nor empty when this line is
                // reached.
                NativeAdSession(omPartner, omSdkJs!!, vastAd, customData, assert).also { session ->
                    adSession = session
                }.startAdSession(adView)
                // True only when both construction and startAdSession finished without a
                // JSONException.
                true
            } catch (joe: JSONException) {
                DraraTixLog.d("Error starting native om ad session - ${joe.localizedMessage}")
                false
            }
        }
    }

    /**
     * No-Op Ads Session Tracker.
     */
    private class NoOpTracker : ViewabilityTracker
}
