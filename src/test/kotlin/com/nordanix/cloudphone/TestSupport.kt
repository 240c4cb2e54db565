/*
 * BackendRule gives each test its own running backend, whose url goes into a system property. It
 * also resets global state left by the previous test: the debounce flag, the last click time,
 * blankj's application, stored values and EventBus's default instance. waitFor and idleFor drive
 * Robolectric's paused main looper; waitFor polls in real time, while idleFor moves the looper's
 * clock.
 */
package com.nordanix.cloudphone

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the backend stand-in for a test and points the app at it. The app's stored values (SPUtils keeps its
 * SharedPreferences across Robolectric's tests) are cleared before and after, as on a fresh install.
 */
class BackendRule : ExternalResource() {
    lateinit var backend: Backend

    override fun before() {
        // The backend is started first, because its url only exists once it runs.
        backend = Backend().start()
        System.setProperty("cloudphone.servers.url", backend.url)
        // blankj's global click debouncing lets go by a task on the looper of the test before, which Robolectric drops
        ClickUtils.OnDebouncingClickListener::class.java.getDeclaredField("mEnabled").apply { isAccessible = true }.set(null, true)
        // the app's fast-click guard keeps the time of the test before's last tap, which this test's clock starts behind
        com.nordanix.cloudphone.common.util.Utils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }
            .set(com.nordanix.cloudphone.common.util.Utils, 0L)
        // blankj's utilities keep the application (and its activity list) of the test before
        Utils.init(ApplicationProvider.getApplicationContext())
        SPUtils.getInstance().clear()
        // the screens of the tests before are never destroyed: they would still take the app's events (REFRESH_ALL)
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    override fun after() {
        // the screens the test left open end with it, as leaving them would: their view models stop their requests
        // and polls, which would otherwise fail on this stopped backend during the tests after
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Only activities that are not already destroyed are destroyed. This happens before
        // backend.stop, so their work ends while the backend still answers.
        ActivityUtils.getActivityList().filter { !it.isDestroyed }.forEach { instrumentation.callActivityOnDestroy(it) }
        backend.stop()
        // Stored values are cleared again so that what this test stored does not carry into the
        // next one.
        SPUtils.getInstance().clear()
    }
}

/** Runs the main looper until [done] holds: the app's requests are answered on other threads. */
fun waitFor(done: () -> Boolean) {
    // The limit is 10 seconds of real time. done is checked before the first idle, so a condition
    // that is already true returns at once.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // When time runs out, this throws IllegalStateException with the text "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        // This runs the tasks due now on the main looper; the sleep gives the app's worker threads
        // time to post their answers.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Lets the main looper's clock run (debounced clicks, timers). */
fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
