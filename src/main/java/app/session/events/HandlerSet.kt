/*
 * Groups the seven listeners the session tracker registers at start, and builds the default set.
 * The companion factory gives every concrete handler the same context and logger; only the
 * onboarding tracker also receives the start data. Callers can pass their own set to
 * SessionTracker.start instead of the default.
 */
package app.session.events

import android.content.Context
import app.boardingpass.PageViewTracker
import app.boardingpass.createTracker
import app.braravio.FirebaseInstallHandler
import app.braravio.InstallReferrerHandler
import analytics.install.InstallSourceTracker
import session3.DaySessionHandler
import sessionstart.SessionStartNumberHandler
import app.logging.EventLogger

interface HandlerSet {

    val boardingPass: EventListener
    val boardingPage: EventListener
    val sessionStartNumber: EventListener
    val sessionDay: EventListener
    val biInstall: EventListener
    val biInstallAso: EventListener
    val appsFlyerSource: EventListener

    companion object HandlerSetFactory {
        /**
         * Creates new handler instances on each call, so two sets never share handler state.
         */
        fun create(context: Context, logger: EventLogger, data: SessionTracker.StartData): HandlerSet =
            HandlerSetImpl(
                boardingPass = createTracker(
                    context = context,
                    logger = logger,
                    data = data,
                ),
                boardingPage = PageViewTracker(logger),
                sessionStartNumber = SessionStartNumberHandler(logger),
                sessionDay = DaySessionHandler(context, logger),
                biInstall = FirebaseInstallHandler(context, logger),
                biInstallAso = InstallReferrerHandler(context, logger),
                appsFlyerSource = InstallSourceTracker(context, logger),
            )
    }

}
