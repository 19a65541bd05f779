/*
 * Builds an OkHttp client whose connect, read and write timeouts all use the given number of
 * seconds and which sets one fixed User-Agent on every request.
 */
package app.config.loader

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

fun createClient(userAgent: String, timeout: Long): OkHttpClient =
    OkHttpClient()
        .newBuilder()
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout, TimeUnit.SECONDS)
        .writeTimeout(timeout, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            chain.run {
                // The old header is removed first so the request keeps exactly one User-Agent,
                // because addHeader alone would append a second value next to any existing one.
                proceed(request().newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .build())
            }
        }
        .build()
