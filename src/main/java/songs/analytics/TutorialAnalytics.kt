package songs.analytics

import tracking.Analyst

class TutorialAnalytics(private val analytics: Analyst) {

    fun logKickDrumCompleted() = analytics.track("tutorial_kick_drum_completed")

    fun logSnareDrumCompleted() = analytics.track("tutorial_snare_drum_completed")

    fun logTutorialCompleted() = analytics.track("tutorial_completed")

    /**
     * Tracks only when canceled is true; otherwise the call does nothing.
     */
    fun logTutorialRestarted(canceled: Boolean) { if (canceled) analytics.track("tutorial_restarted") }

    fun logTutorialStarted() = analytics.track("tutorial_started")

    companion object

}
