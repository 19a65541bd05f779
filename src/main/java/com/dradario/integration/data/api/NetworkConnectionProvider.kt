package com.dradario.integration.data.api

import android.content.Context
import android.net.ConnectivityManager

/**
 * Answers from the device's active network: connected only when one exists and is connected.
 */
class NetworkConnectionProvider(private val context: Context) : IConnectionProvider {
    override fun hasConnection(): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
