package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkChangeCallback :  ConnectivityManager.NetworkCallback() {
     override fun onAvailable(network: Network) {
        NetworkMonitor.onNetAvailable()
    }

    override fun onLost(network: Network) {
         NetworkMonitor.onNetUnavailable()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {

    }
}
