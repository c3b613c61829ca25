package ad.bridge

import app.share.Logger2
import app.share.PreferenceStore
import com.example.ad_lib.ad.SplashManager
import crypto.StringDecryptor
import kotlinx.coroutines.delay

/** Waits briefly, increments the stored counter and checks the splash ad. */
suspend fun splashDelayChecker() {
    delay(300)
    val count = PreferenceStore.getInstance().getInt(StringDecryptor.decrypt("", ""), 0) + 1
    Logger2.log(StringDecryptor.decrypt("", "") + count)
    PreferenceStore.getInstance().save(StringDecryptor.decrypt("", ""), count)
    SplashManager.checkSplashAd()
}
