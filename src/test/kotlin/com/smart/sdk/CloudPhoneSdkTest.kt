/*
 * Drives the 02 SDK end to end against SdkServer. setUp starts the server, points the SDK at it
 * through the system property and swaps in a TLS context that trusts it; tearDown stops the SDK
 * and restores both. start() must run in the order load (once per process), init, then start,
 * which onInitSuccess triggers. Every SDK callback appends a string to events, and the server logs
 * each frame it reads in received. Tests poll both lists through await until the expected sequence
 * shows.
 */
package com.smart.sdk

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.smart.api.NetLine
import com.smart.play.api.SdkView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdkserver.SdkServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLContext

/**
 * The "02" SDK as the app drives it (App.initAll, CloudPhone02Impl.initAndStart): load, init with an
 * SdkView and an SdkCallback, start with the access key pair, against the stand-in of its servers.
 */
@RunWith(RobolectricTestRunner::class)
class CloudPhoneSdkTest {
    private val server = SdkServer(AK, SK, INSTANCE)
    /**
     * The SDK callbacks append to this list while await polls it from the test thread; a
     * copy-on-write list lets the test iterate it during those appends.
     */
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var sslDefault: SSLContext
    private lateinit var activity: Activity
    private lateinit var sdkView: SdkView
    private lateinit var sdk: CloudPhoneSdk

    @Before
    fun setUp() {
        server.start()
        // This must be set before any start, because the SDK picks its API host from this
        // property.
        System.setProperty("smart.sdk.api.host", server.apiHost())
        // The SDK's WebSocket client takes the default TLS context: make it trust the stand-in.
        sslDefault = SSLContext.getDefault()
        SSLContext.setDefault(server.clientContext())
    }

    @After
    fun tearDown() {
        // A test that fails before start() never assigns sdk, and reading the lateinit field
        // unguarded would throw UninitializedPropertyAccessException here.
        if (::sdk.isInitialized) sdk.stop()
        SSLContext.setDefault(sslDefault)
        System.clearProperty("smart.sdk.api.host")
        server.stop()
    }

    @Test
    fun startConnectsOverTcpAfterWebrtcIsRefused() {
        startConnected()
        // WebRTC (transport 1) first; the stand-in refuses the offer, and the SDK connects again over TCP.
        val frames = server.received.toList()
        // Only each frame's first word is compared, and on failure the message prints the full
        // frames. The expected list has WebRTC auth, play and offer, then TCP auth and play, and
        // events hold one "connected" for each session.
        assertEquals(frames.toString(), listOf("auth", "play", "offer", "auth", "play"), frames.map { it.substringBefore(' ') })
        assertEquals(listOf("loaded", "connected", "connected"), events)
    }

    @Test
    fun refusedAccessKeyIsReported() {
        start("wrong-secret")
        awaitEvent("access key expired 60309012")
        // The refusal comes before any frame reaches the server.
        assertEquals(listOf<String>(), server.received)
        // The refused start still counts as running: another start is refused (the app ignores
        // 60502007) until stop; a stopped CloudPhoneSdk is done with, the app makes a new one.
        sdk.start(AK, SK)
        awaitEvent("connect failed 60502007")
        sdk.stop()
        // start() finds "loaded" already in events, so the SDK is not loaded again; it makes a new
        // CloudPhoneSdk and activity.
        startConnected()
    }

    @Test
    fun startWithEmptySecretCanBeRetried() {
        start("")
        awaitEvent("connect failed 60501001")
        // Nothing was started, so a start with the right key pair goes ahead.
        sdk.start(AK, SK)
        await { server.received.lastOrNull { it.startsWith("auth") }?.endsWith("transport=2") == true }
        await { server.received.last().startsWith("play") && events.last() == "connected" }
        // The absence of 60502007 shows that the second start was not taken as a start while
        // already running.
        assertTrue(events.toString(), "connect failed 60502007" !in events)
    }

    @Test
    fun droppedSocketReconnects() {
        startConnected()
        server.dropConnections()
        awaitEvent("reconnect 1")
        // Three auths are expected: WebRTC, the first TCP session and the reconnected TCP session,
        // and each of those sessions adds one "connected".
        await { server.received.count { it.startsWith("auth") } == 3 && server.received.last().startsWith("play") && events.last() == "connected" }
        assertEquals(3, events.count { it == "connected" })
    }

    @Test
    fun touchReachesTheServer() {
        startConnected()
        val time = SystemClock.uptimeMillis()
        // A single pointer down at 100,200 with no meta state, with the down time and the event
        // time both set to now.
        val down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 200f, 0)
        sdkView.getYsDisplay().dispatchTouchEvent(down)
        await { server.received.any { it.startsWith("touch") } }
        // The server's frame gives the coordinates as integers, so 100f and 200f arrive as
        // "100,200".
        assertTrue(server.received.toString(), server.received.contains("touch 0 100,200"))
    }

    @Test
    fun twoPointerTouchKeepsPointerOrder() {
        startConnected()
        val time = SystemClock.uptimeMillis()
        // Pointer ids 0 and 1, both fingers, so pointer index and pointer id are the same here.
        val ids = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = arrayOf(100f to 200f, 300f to 400f).map { (px, py) -> MotionEvent.PointerCoords().apply { x = px; y = py; pressure = 1f } }
        // ACTION_POINTER_DOWN is 5, and pointer index 1 shifted left by 8 adds 256, giving 261:
        // the second finger goes down while the first is held.
        val action = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        // Arguments after the coords: meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0, flags 0.
        val down = MotionEvent.obtain(time, time, action, 2, ids, coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0)
        sdkView.getYsDisplay().dispatchTouchEvent(down)
        await { server.received.any { it.startsWith("touch") } }
        // The pointers must come out in index order, first 100,200 and then 300,400.
        assertTrue(server.received.toString(), server.received.contains("touch 0 100,200 300,400"))
    }

    /** Starts, and waits for the TCP session: its auth and play answered, the SDK connected. */
    private fun startConnected() {
        // A baseline count, so that a second startConnected in one test waits for two new connects
        // and not for the ones already logged.
        val connected = events.count { it == "connected" }
        start(SK)
        await { server.received.lastOrNull { it.startsWith("auth") }?.endsWith("transport=2") == true }
        // the WebRTC session and then the TCP one each report connected; the TCP play may reach the server first
        await { server.received.last().startsWith("play") && events.count { it == "connected" } == connected + 2 }
    }

    /** As App.initAll (once a process) and CloudPhone02Impl.initAndStart do (quality 2). */
    private fun start(secret: String) {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        sdkView = SdkView(activity)
        activity.setContentView(sdkView)
        // Only a successful load adds "loaded". After a failed load, the next start() tries to
        // load again.
        if (!events.contains("loaded")) {
            val loadParams = HashMap<String, Any>()
            loadParams["loadCallback"] = object : SdkLoadCallback {
                override fun onLoadSuccess() { events += "loaded" }
                override fun onLoadFail(code: Int, msg: String?) { events += "load failed $code" }
            }
            CloudPhoneSdk.load(activity.application, loadParams)
        }
        sdk = CloudPhoneSdk(activity)
        val initParam = HashMap<String, Any>()
        initParam["sdkView"] = sdkView
        initParam["uid"] = "user-1"
        initParam["instanceNo"] = INSTANCE
        initParam["width"] = 576
        initParam["height"] = 1024
        initParam["bitrate"] = 2048
        initParam["fps"] = 30
        initParam["notScreenRotation"] = false
        initParam["autoControlQuality"] = true
        initParam["inputMode"] = 0
        initParam["sdkCallback"] = object : SdkCallback {
            // Starting from this callback means start always follows a successful init; the secret
            // varies by test to provoke each refusal.
            override fun onInitSuccess() = sdk.start(AK, secret)
            override fun onInitFail(code: Int, error: String?) { events += "init failed $code" }
            override fun onConnectSuccess() { events += "connected" }
            override fun onConnectFail(errCode: Int, errMsg: String?) { events += "connect failed $errCode" }
            override fun onAccessKeyExp(code: Int, msg: String?) { events += "access key expired $code" }
            override fun onStop() { events += "stop" }
            override fun onDisconnect(code: Int) { events += "disconnect $code" }
            override fun onReconnect(count: Int) { events += "reconnect $count" }
            override fun onDelayTime(delayTime: Int) {}
            override fun onRequestPermission(permission: String?) {}
            override fun onOutCopy(clipper: String?) {}
            override fun onFirstFrame(width: Int, height: Int) { events += "first frame" }
            override fun onPhoneRotation(rotation: Int) {}
            override fun onNetworkConfig(netLines: List<NetLine>?) {}
            override fun onNetworkChangeError(code: Int) {}
        }
        sdk.init(initParam)
        sdk.setAutoShowKeyBoard(true)
    }

    private fun awaitEvent(event: String) = await { events.contains(event) }

    /**
     * Runs the main looper and the clock until the condition holds, for up to 20 s. The SDK's timers run
     * on this clock and the stand-in's sockets in real time: the clock goes no faster than the time slept.
     */
    private fun await(condition: () -> Boolean) {
        // The deadline uses the wall clock, which the looper's paused clock cannot stretch.
        val end = System.nanoTime() + Duration.ofSeconds(20).toNanos()
        while (!condition()) {
            // A timeout prints both logs, to show how far the SDK and the server got.
            assertTrue("timed out; SDK: $events; server: ${server.received}", System.nanoTime() < end)
            Thread.sleep(20)
            // Runs every main-looper task that falls due within these 20 ms of the Robolectric
            // clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * The key pair and instance that the server is built with; start() passes the same values to
     * the SDK.
     */
    private companion object {
        const val AK = "test-access-key"
        const val SK = "test-secret-key"
        const val INSTANCE = "CP-0001"
    }
}
