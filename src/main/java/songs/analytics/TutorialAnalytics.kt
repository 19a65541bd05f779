/*
 * Logs fixed tutorial milestone events through Analyst; a restart is recorded only when the
 * canceled flag is true.
 */
package songs.analytics

import analytics.Analyst

class TutorialAnalytics(private val analytics: Analyst) {

    fun logKickDrumCompleted() = analytics.logEvent("tutorial_kick_drum_completed")

    fun logSnareDrumCompleted() = analytics.logEvent("tutorial_snare_drum_completed")

    fun logTutorialCompleted() = analytics.logEvent("tutorial_completed")

    fun logTutorialRestarted(canceled: Boolean) { if (canceled) analytics.logEvent("tutorial_restarted") }

    fun logTutorialStarted() = analytics.logEvent("tutorial_started")

    companion object

}
