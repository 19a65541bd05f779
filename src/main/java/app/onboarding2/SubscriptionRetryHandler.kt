package app.onboarding2

import java.util.concurrent.TimeUnit
import io.reactivex.Flowable

/** Wait 5 seconds and resubscribe on billing failure */
internal val SubscriptionRetryHandler_ =
    { err: Flowable<Throwable> -> err.delay(5, TimeUnit.SECONDS) }
