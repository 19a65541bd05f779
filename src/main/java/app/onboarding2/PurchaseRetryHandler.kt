package app.onboarding2

import java.util.concurrent.TimeUnit
import qn.h_2

/** Wait 5 seconds and resubscribe on billing failure */
internal val PurchaseRetryHandler_ =
    { err: h_2<Throwable> -> err.e(5, TimeUnit.SECONDS) }
