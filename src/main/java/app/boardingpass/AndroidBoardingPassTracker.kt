/*
 * Binds the shared tracker logic to preference-backed storage built from the given Android
 * context.
 */
package app.boardingpass

import android.content.Context
import app.boardingpass.data.MigrationData
import app.logging.EventLogger

internal class AndroidBoardingPassTracker(
    context: Context,
    logger: EventLogger,
    migrationData: MigrationData?
) : BoardingPassTracker(
    BoardingPassDataStore(context),
    logger,
    migrationData
)
