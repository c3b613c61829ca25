package app.share

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import crypto.StringDecryptor

/**
 * Vibration utility class for providing tactile feedback to users.
 */
object VibratorHelper {
    
    /**
     * Trigger vibration with specified duration.
     *
     * @param context Application or Activity context
     * @param milliseconds Vibration duration in milliseconds
     */
    fun vibrate(context: Context, milliseconds: Long) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        vibrator.vibrate(milliseconds)
    }
    
    /**
     * Cancel ongoing vibration.
     *
     * @param context Application or Activity context
     */
    fun vibrateCancel(context: Context) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        try {
            vibrator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Trigger vibration with pattern.
     *
     * @param context Application or Activity context
     * @param pattern Vibration pattern array (in milliseconds)
     * @param repeat Repeat index (-1 for no repeat)
     */
    fun vibrate(context: Context, pattern: LongArray, repeat: Int) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringDecryptor.decrypt("", "")) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(StringDecryptor.decrypt("", "")) as Vibrator
        }
        vibrator.vibrate(pattern, repeat)
    }
}
