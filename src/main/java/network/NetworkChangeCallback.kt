/*
 * Tracks the set of currently available networks for NetworkMonitor: every onAvailable reports
 * availability, even with other networks already tracked, while loss is reported only once the
 * last tracked network is gone.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkChangeCallback :  ConnectivityManager.NetworkCallback() {
    private val networks = HashSet<Network>()

     override fun onAvailable(network: Network) {
        networks.add(network)
        NetworkMonitor.onNetAvailable()
    }

    override fun onLost(network: Network) {
         networks.remove(network)
         if (networks.isEmpty()) NetworkMonitor.onNetUnavailable()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {

    }
}
