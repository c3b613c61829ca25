/*
 * Converts between dp and px with rounding, and reads the activity's window size and orientation,
 * choosing the API 30 WindowMetrics path or the older Display path by SDK level.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build

object ScreenUtils {
    fun dp2px(dp: Int, context: Context): Int {
        // Adding 0.5f before truncation rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getWindowHeight(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= 30) {
            activity.windowManager.currentWindowMetrics.bounds.height()
        } else activity.windowManager.defaultDisplay.height
    }

    fun getWindowWidth(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= 30) {
            activity.windowManager.currentWindowMetrics.bounds.width()
        } else activity.windowManager.defaultDisplay.width
    }

    fun isLandscapeMode(activity: Activity): Boolean {
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun isPortraitMode(activity: Activity): Boolean {
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun px2dp(px: Int, context: Context): Int {
        // Same rounding in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, which truncates
        // to 10.
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
