/*
 * A manual runner for watching a start, not a test. The step helper wraps each start phase and
 * catches any Throwable, printing it with its first four stack frames. This way a phase that stops
 * still lets the later phases run, and the final line always shows what reached Unity.
 */
package wonder

import android.content.Context
import com.unity3d.player.UnityPlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Starts the program as Android does, under Robolectric: creates WonderApplication, then launches
 * WonderActivity, and prints what happens and what Unity was sent. Run it with the README's start
 * command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun step(name: String, block: () -> Unit) {
        println("== $name")
        try {
            block()
            println("   done")
        } catch (e: Throwable) {
            println("   stopped: $e")
            e.stackTrace.take(4).forEach { println("      at $it") }
        }
    }

    @Test
    fun start() {
        // Sends android.util.Log output to stdout, so the app's logs appear between the step
        // headers.
        ShadowLog.stream = System.out
        val application = WonderApplication()
        step("WonderApplication: attach base context") {
            ReflectionHelpers.callInstanceMethod<Any>(application, "attach",
                ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
        }
        step("WonderApplication.onCreate") { application.onCreate() }
        step("launch WonderActivity (create, start, resume)") {
            // setup() drives create, start, postCreate, resume and visible in one call.
            Robolectric.buildActivity(WonderActivity::class.java).setup()
        }
        step("WonderActivity.getVersion") { println("   version: " + WonderActivity.getVersion()) }
        // Each sent message's elements are joined with " / ".
        println("== sent to Unity: " + UnityPlayer.sentMessages.map { it.joinToString(" / ") })
    }
}
