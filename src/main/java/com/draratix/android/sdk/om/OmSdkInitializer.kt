/*
 * Fills OmAdSession.omSdkJs with the OM SDK JavaScript. It first reads a cached copy from
 * cacheDir/draratix_omsdk, stored under the last path segment of omSdkUrl. If no cached copy
 * exists, it downloads the script through networkController and writes it to that cache. Any
 * non-success network result stores null. That null makes startNativeAdSession return false.
 */
package com.draratix.android.sdk.om

import com.draratix.android.sdk.network.NetworkRequest
import com.draratix.android.sdk.network.NetworkResult
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Retrieve the open measurement JS library
 */
internal class OmSdkInitializer(private val adSession: OmAdSession) {

    /**
     * Assigns the result unconditionally, so a failed download overwrites any earlier value with
     * null.
     */
    suspend fun initialize() {
        adSession.omSdkJs = withContext(adSession.ioDispatcher) {
            // For a URL ending in "/lib/omsdk.js", fileName is "omsdk.js". A URL with no slash
            // uses the whole string.
            val fileName = adSession.omSdkUrl.substringAfterLast("/")
            val cacheFile = withContext(adSession.ioDispatcher) {
                File("${adSession.context.cacheDir.absolutePath}/draratix_omsdk/$fileName")
            }
            // A cached file is returned without any network request.
            if (cacheFile.exists()) {
                cacheFile.readText(Charsets.UTF_8)
            } else {
                when (
                    val omSdkJs = adSession.networkController.getRequest(
                        adSession.omSdkUrl,
                        NetworkRequest()
                    )
                ) {
                    is NetworkResult.Success -> {
                        // A failed cache write is only logged, and the downloaded text is still
                        // returned.
                        try {
                            withContext(adSession.ioDispatcher) {
                                val folder = File("${adSession.context.cacheDir.absolutePath}/draratix_omsdk/")
                                if (folder.exists()) {
                                    // Deleting the whole folder removes files cached under other
                                    // names, so only the current URL's file remains.
                                    val success = folder.deleteRecursively()
                                    DraraTixLog.d("Cleaning cache directory successful = $success")
                                }
                                folder.mkdir()
                                File(folder, fileName).writeText(omSdkJs.data)
                            }
                        } catch (e: Exception) {
                            DraraTixLog.e("Unable to store Open Measurement JS")
                        }
                        omSdkJs.data
                    }
                    else -> {
                        DraraTixLog.e("Error with network call to fetch OM SDK js library. ${adSession.omSdkUrl}")
                        // Any non-Success result yields null here.
                        null
                    }
                }
            }
        }
    }
}
