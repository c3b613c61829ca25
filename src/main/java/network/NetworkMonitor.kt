/*
 * Watches connectivity for the SDK and exposes the result in isNetAvailable. startListeningNetwork
 * needs AdManager2.mApplication set: it marks the network unavailable when no connected active
 * network exists, then registers a NetworkChangeCallback for internet-capable Wi-Fi or cellular
 * networks. That callback drives onNetAvailable and onNetUnavailable; regaining a network resets
 * the config retry counter and requests the config again, restarting the backoff used by
 * ConfigFetchCallback.
 */
package network

import ad.bridge.AdManager2
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import app.billing.client.SdkSettings
import app.share.Logger2
import crypto.StringDecryptor

object NetworkMonitor {
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: NetworkChangeCallback? = null
    /**
     * Starts true and is set false only by startListeningNetwork or the loss of the last tracked
     * network.
     */
    var isNetAvailable: Boolean = true

    fun onNetAvailable() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        isNetAvailable = true
        SdkSettings.retryAttempt = 0.0
        SdkSettings.requestInfoConfig()
    }

    fun onNetUnavailable() {
        Logger2.log(StringDecryptor.decrypt("", ""))

        isNetAvailable = false
    }

    fun startListeningNetwork() {
        connectivityManager =
            AdManager2.mApplication.getSystemService(
                StringDecryptor.decrypt("", "")
            ) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected || !activeNetworkInfo.isAvailable) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            isNetAvailable = false
        }
        // Multiple transport types are alternatives, so either Wi-Fi or cellular satisfies the
        // request.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        networkCallback = NetworkChangeCallback()
        connectivityManager?.registerNetworkCallback(request, networkCallback!!)
    }

    /**
     * Does nothing if startListeningNetwork never ran.
     */
    fun unregisterNetworkCallBack() {
        networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
    }
}
