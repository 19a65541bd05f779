/*
 * Builds the Android boarding pass tracker and turns the session's optional onboarding migration
 * flags into MigrationData. When those flags are absent, migration is skipped.
 */
package app.boardingpass

import android.content.Context
import app.session.events.EventListener
import app.session.events.SessionTracker
import app.boardingpass.data.MigrationData
import app.logging.EventLogger

fun createTracker(
    context: Context,
    logger: EventLogger,
    data: SessionTracker.StartData
): EventListener {

    val migrationData = data.onboardingMigration?.run {
        MigrationData(
            isComplete = isComplete,
            isEnabled = isEnabled
        )
    }

    return AndroidBoardingPassTracker(context, logger, migrationData)
}
