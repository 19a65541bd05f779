package app.activity

import com.dradario.custompromos.loader.ConfigResponse
import config.loader.ConfigLoadListener
import config.loader.ConfigLoader
import io.reactivex.functions.BiFunction

/**
 * Decides whether the module pipe retries after an error. Up to retryCount attempts, the error
 * handler supplies a fallback config (cached, then default) which is handed to the listener, and
 * the pipe retries with it; after that, or without a usable fallback, the error stands.
 */
class ConfigResolvingStrategy(
    private val listener: ConfigLoadListener,
    private val configLoader: ConfigLoader,
    private val errorHandler: BiFunction<ConfigLoader, Int, ConfigResponse?>?,
    private val retryCount: Int
) : BiFunction<Int, Throwable, Boolean> {

    override fun apply(attemptCount: Int, error: Throwable): Boolean {
        if (errorHandler == null || attemptCount > retryCount) return false
        val fallback = errorHandler.apply(configLoader, attemptCount) ?: return false
        if (fallback.isFailed) return false
        listener.onSuccess(fallback)
        return true
    }
}
