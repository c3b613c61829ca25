package app.share

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.example.ad_lib.R
import ad.bridge.AdManager2

/**
 * Helper utility class for displaying custom toast messages.
 */
object ToastHelper {

    /**
     * Display a custom toast message.
     *
     * @param message The message text to be shown
     */
    fun showToast(message: String) {
        val context = AdManager2.mApplication
        val toast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        val toastView = LayoutInflater.from(context).inflate(R.layout.wsdk_layout_toast_custom, null, false)
        toastView.findViewById<TextView>(R.id.tv_toast)!!.text = message
        toast.view = toastView
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
